/*
 * Tracks the outcome and duration of a native ad request for the forYou location as an
 * AD_REQUEST_TIME event, using the start time and ad id given by the caller. Unlike the follow
 * listeners, it prints the stack trace of any exception raised while building or tracking the
 * event.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdsManager
import org.json.JSONObject

class ForYouAdListener(private val requestTime: Long, private val id: String?) : NativeAdsManager.Listener {

    override fun onAdError(error: AdError?) {
        val time = System.currentTimeMillis() - requestTime
        val params = JSONObject()
        try {
            params.put("duration_time", time)
            params.put("ad_id", id)
            params.put("ad_location", "forYou")
            params.put("task_result", "fail")
            LogTracker.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdsLoaded() {
        // The elapsed time is taken before the JSON is built, so it does not include the tracking
        // work.
        val time = System.currentTimeMillis() - requestTime
        val params = JSONObject()
        try {
            params.put("duration_time", time)
            params.put("ad_id", id)
            params.put("ad_location", "forYou")
            params.put("task_result", "success")
            LogTracker.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
