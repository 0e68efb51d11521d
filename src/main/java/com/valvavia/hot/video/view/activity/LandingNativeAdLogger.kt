/*
 * Logs every callback of a Facebook native ad under one tag, without touching any screen. An error
 * logs only its message, and a null error logs as null.
 */
package com.valvavia.hot.video.view.activity

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError

/**
 * Listener for the splash native ad. It holds no activity, so it only logs the ad's events.
 */
class LandingNativeAdLogger : com.facebook.ads.NativeAdListener {
    override fun onMediaDownloaded(ad: Ad?) {
        Log.d(TAG, "onMediaDownloaded")
    }

    override fun onError(ad: Ad?, adError: AdError?) {
        Log.d(TAG, "onError " + adError?.errorMessage)
    }

    override fun onAdLoaded(ad: Ad?) {
        Log.d(TAG, "onAdLoaded")
    }

    override fun onAdClicked(ad: Ad?) {
        Log.d(TAG, "onAdClicked")
    }

    override fun onLoggingImpression(ad: Ad?) {
        Log.d(TAG, "onLoggingImpression")
    }

    companion object {
        private const val TAG = "landing_native_ad"
    }
}
