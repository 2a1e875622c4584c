// Stand-in for the ads service's banner: a plain grey box that keeps its unit id and last request.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs)
{
    var adUnitId: String? = null
    var lastRequest: AdRequest? = null

    init { setBackgroundColor(0xFFCCCCCC.toInt()) }

    /**
     * Only records the request, whereas the real banner fetches and shows an ad.
     */
    fun loadAd(request: AdRequest) { lastRequest = request }
}

class AdRequest
{
    class Builder { fun build() = AdRequest() }
}
