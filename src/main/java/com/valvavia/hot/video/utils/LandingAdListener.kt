/*
 * Reports the outcome of a Facebook native-ads request for the start page and, on success, routes
 * to the landing ad. Both callbacks send AD_REQUEST_TIME with the elapsed time since startTime, a
 * plain Long fixed when the listener is built. A successful load opens LandingAdActivity when the
 * AdManager is ready, and otherwise posts the LANDING_AD tag value on RxBus.
 */
package com.valvavia.hot.video.utils

import android.content.Intent
import com.valvavia.hot.video.App
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.valvavia.hot.video.view.activity.LandingAdActivity
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdsManager
import com.hwangjr.rxbus.RxBus
import org.json.JSONObject

class LandingAdListener(private val adLoader: AdManager, private val startTime: Long, private val adId: String) : NativeAdsManager.Listener {
    override fun onAdsLoaded() {
        val duringTime = System.currentTimeMillis() - startTime
        val `object` = JSONObject()
        try {
            `object`.put("duration_time", duringTime)
            `object`.put("ad_id", adId)
            `object`.put("ad_location", "startPage")
            `object`.put("task_result", "success")
            LogTracker.AnalyticsSender.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, `object`)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        MessageUtils.showDebugToast("load land ad success")

        // The activity comes from App.AppHolder's stored reference; if that reference is null or
        // its activity is gone, nothing is started and nothing is posted.
        if (adLoader.isReady) {
            val appHolder = App.AppHolder.getInstance()
            val value = appHolder.getActivityReference()
            if (value != null) {
                val activity = value.get()
                activity?.apply {
                    val intent = Intent(this, LandingAdActivity::class.java)
                    startActivity(intent)
                }
            }
        } else {
            // "sfwsgdd" equals BusAction.LANDING_AD, so subscribers on that tag receive "s".
            RxBus.get().post("sfwsgdd", "s")
        }
    }

    /**
     * On failure only the analytics event is sent: no debug toast, no navigation and no bus post.
     */
    override fun onAdError(error: AdError?) {
        val duringTime = System.currentTimeMillis() - startTime
        val `object` = JSONObject()
        try {
            `object`.put("duration_time", duringTime)
            `object`.put("ad_location", "startPage")
            `object`.put("ad_id", adId)
            `object`.put("task_result", "fail")
            LogTracker.AnalyticsSender.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, `object`)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
