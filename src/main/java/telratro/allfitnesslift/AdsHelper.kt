/*
 * Binds the ad_view banner in a container to an ad unit and loads requests into it, posting each
 * load to the main thread.
 */
package telratro.allfitnesslift

import android.content.Context
import android.view.View

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class AdsHelper(private val container: View, private val adUnitId: String, private val context: Context)
{
    private var adView: AdView? = null

    /**
     * Call before refreshAd; adView stays null until then.
     */
    fun setUpAds()
    {
        adView = container.findViewById(R.id.ad_view)
        adView!!.adUnitId = adUnitId
        refreshAd()
    }

    // Also called from a Timer thread, so the load is posted to the main thread.
    fun refreshAd()
    {
        container.post { adView!!.loadAd(AdRequest.Builder().build()) }
    }
}
