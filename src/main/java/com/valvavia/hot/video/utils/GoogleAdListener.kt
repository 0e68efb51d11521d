/*
 * Handles callbacks for a Google start-page interstitial. On load it shows the AdManager's
 * interstitial; on both load and failure it sends an AD_REQUEST_TIME analytics event with the time
 * elapsed since startTime. Closing the ad posts the AD_JUMP tag on RxBus. startTime is a
 * Ref.LongRef that is read only when a callback fires, so the caller may set it after creating the
 * listener.
 */
package com.valvavia.hot.video.utils

import android.util.Log
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.google.android.gms.ads.AdListener
import com.hwangjr.rxbus.RxBus
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class GoogleAdListener(private val adLoader: AdManager, private val adId: String, private val startTime: Ref.LongRef) : AdListener() {

    /**
     * The error code goes to the log and the debug toast but not into the analytics event.
     */
    override fun onAdFailedToLoad(errorCode: Int) {
        Log.d("google_ad", "onAdFailedToLoad"+errorCode)
        MessageUtils.showDebugToast("onAdFailedToLoad"+errorCode)
        super.onAdFailedToLoad(errorCode)

        // Elapsed milliseconds are taken at callback time: a start of 10000 and a now of 10750
        // give duration_time 750.
        val duringTime = System.currentTimeMillis() - startTime.element
        val `object` = JSONObject()
        try {
            `object`.put("duration_time", duringTime)
            `object`.put("ad_location", "startPage")
            `object`.put("ad_id", adId)
            `object`.put("ad_type", "google")
            `object`.put("task_result", "fail")
            // The catch covers both a failing put and any exception from tracking, so a failed
            // event never escapes the ad callback.
            LogTracker.AnalyticsSender.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, `object`)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdImpression() {
        Log.d("google_ad", "onAdImpression")
        super.onAdImpression()
    }

    override fun onAdLeftApplication() {
        Log.d("google_ad", "onAdLeftApplication")
        super.onAdLeftApplication()
    }

    override fun onAdLoaded() {
        MessageUtils.showDebugToast("onAdLoaded")
        Log.d("google_ad", "onAdLoaded")
        super.onAdLoaded()
        // interstitialAd is nullable; when it is null, nothing is shown, but the success event
        // below is still sent.
        adLoader.interstitialAd?.show()

        val duringTime = System.currentTimeMillis() - startTime.element
        val `object` = JSONObject()
        try {
            `object`.put("duration_time", duringTime)
            `object`.put("ad_location", "startPage")
            `object`.put("ad_id", adId)
            `object`.put("ad_type", "google")
            `object`.put("task_result", "success")
            LogTracker.AnalyticsSender.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, `object`)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdOpened() {
        Log.d("google_ad", "onAdOpened")
        super.onAdOpened()
    }

    override fun onAdClicked() {

        Log.d("google_ad", "adclicked")
        super.onAdClicked()

    }

    /**
     * Posts the literal "AD_JUMP", the same value as BusAction.AD_JUMP, with the payload "close".
     */
    override fun onAdClosed() {
        Log.d("google_ad", "onAdClosed")
        super.onAdClosed()
        // The start-page interstitial is over: the splash goes on to MainActivity.
        RxBus.get().post("AD_JUMP", "close")
    }


}
