/*
 * Google AdMob counterpart of FollowAdListener. It tracks an AD_REQUEST_TIME event for the follow
 * location with ad_type google and a fail or success result, timed from the requestTime the caller
 * passes in.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.google.android.gms.ads.AdListener
import org.json.JSONObject

class FollowGoogleAdListener(private val requestTime: Long, private val id: String?) : AdListener() {

    /**
     * The error code is not recorded; only timing and the fixed fields are tracked.
     */
    override fun onAdFailedToLoad(errorCode: Int) {
        // The superclass callback runs first here, whereas onAdLoaded calls it last.
        super.onAdFailedToLoad(errorCode)
        val time = System.currentTimeMillis() - requestTime
        val params = JSONObject()
        try {
            params.put("duration_time", time)
            params.put("ad_id", id)
            params.put("ad_type", "google")
            params.put("ad_location", "follow")
            params.put("task_result", "fail")
            LogTracker.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, params)
        } catch (e: Exception) {

        }

    }

    override fun onAdLoaded() {
        // For example, a request started at 2000 ms that loads at 2600 ms reports a duration_time
        // of 600.
        val time = System.currentTimeMillis() - requestTime
        val params = JSONObject()
        try {
            params.put("duration_time", time)
            // A null id leaves ad_id out of the event.
            params.put("ad_id", id)
            params.put("ad_type", "google")
            params.put("ad_location", "follow")
            params.put("task_result", "success")
            LogTracker.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, params)
        } catch (e: Exception) {
        }
        super.onAdLoaded()

    }
}
