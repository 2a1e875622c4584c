// Stand-in for the ads service, which can't be had here: nothing to set up.
package com.google.android.gms.ads

import android.content.Context

object MobileAds
{
    // The real call initializes the Mobile Ads SDK.
    @JvmStatic fun initialize(context: Context, appId: String) {}
}
