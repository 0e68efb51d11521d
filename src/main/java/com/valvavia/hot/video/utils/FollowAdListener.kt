/*
 * Times a native ad request for the follow location and tracks one AD_REQUEST_TIME event, with
 * task_result fail on error and success on load. The caller supplies the start time and the ad id.
 * Any exception while building or tracking the event is swallowed.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdsManager
import org.json.JSONObject

class FollowAdListener(private val requestTime: Long, private val id: String?) : NativeAdsManager.Listener {

    override fun onAdError(error: AdError?) {
        val time = System.currentTimeMillis() - requestTime
        val params = JSONObject()
        try {
            params.put("duration_time", time)
            // When id is null, JSONObject.put removes the ad_id key, so the event is sent without
            // it.
            params.put("ad_id", id)
            params.put("ad_location", "follow")
            params.put("task_result", "fail")
            LogTracker.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, params)
        } catch (e: Exception) {
        }
    }

    override fun onAdsLoaded() {
        val time = System.currentTimeMillis() - requestTime
        val params = JSONObject()
        try {
            params.put("duration_time", time)
            params.put("ad_id", id)
            params.put("ad_location", "follow")
            params.put("task_result", "success")
            LogTracker.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, params)
        } catch (e: Exception) {
        }
    }
}
