/*
 * Sends AD_REQUEST_TIME analytics for the search-page Facebook native ads, with "success" on load
 * and "fail" on error. ad_id is the id of the ReloadModel stored under "search" in the AdManager's
 * reload map, or the literal "search" when there is no such entry or its id is null. Nothing
 * besides the event happens in either callback.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.model.ReloadModel
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdsManager
import org.json.JSONObject

class SearchAdListener(private val adLoader: AdManager, private val startTime: Long) : NativeAdsManager.Listener {
    override fun onAdsLoaded() {
        // startTime is fixed at construction: built at 5000 and loaded at 5400, the event carries
        // duration_time 400.
        val duringTime = System.currentTimeMillis() - startTime
        val `object` = JSONObject()
        try {
            `object`.put("duration_time", duringTime)
            // If the map holds something other than a ReloadModel under "search", the cast throws
            // and the empty catch drops the event.
            val reloadModel = adLoader.getReloadMap()["search"] as ReloadModel?
            val id = reloadModel?.id ?: "search"
            `object`.put("ad_id", id)
            `object`.put("ad_location", "search")
            `object`.put("task_result", "success")
            LogTracker.AnalyticsSender.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, `object`)
        } catch (e: Exception) {
        }
    }
    /**
     * Builds the same event as onAdsLoaded, differing only in task_result.
     */
    override fun onAdError(error: AdError?) {
        val duringTime = System.currentTimeMillis() - startTime
        val `object` = JSONObject()
        try {
            `object`.put("duration_time", duringTime)
            val reloadModel = adLoader.getReloadMap()["search"] as ReloadModel?
            val id = reloadModel?.id ?: "search"
            `object`.put("ad_id", id)
            `object`.put("ad_location", "search")
            `object`.put("task_result", "fail")
            LogTracker.AnalyticsSender.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, `object`)
        } catch (e: Exception) {
        }
    }
}
