/*
 * Receives results from a Facebook NativeAdsManager and only logs them under AdManager's tag;
 * neither callback does anything else.
 */
package com.valvavia.hot.video.utils

import android.util.Log
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdsManager

class AdsListener internal constructor() :
    NativeAdsManager.Listener {
    override fun onAdError(adError: AdError) {
        // The ad error message is logged; the failure is not retried or reported further.
        Log.d(AdManager.getTag(), "onAdError: " + adError.getErrorMessage())
    }

    override fun onAdsLoaded() {
        Log.d(AdManager.getTag(), "onAdsLoaded: ")
    }
}
