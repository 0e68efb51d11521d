/*
 * Passes the ad manager's callbacks to SearchActivity: a finished load asks the activity to
 * refresh its ads, and an ad error is dropped with no action taken.
 */
package com.valvavia.hot.video.view.activity

import com.facebook.ads.AdError
import com.facebook.ads.NativeAdsManager

class SearchNativeAdsListener(private val activity: SearchActivity) : NativeAdsManager.Listener {
    /**
     * Newly loaded native ads are handed to the activity's refreshAds.
     */
    override fun onAdsLoaded() {
        activity.refreshAds()
    }

    override fun onAdError(adError: AdError) {

    }
}
