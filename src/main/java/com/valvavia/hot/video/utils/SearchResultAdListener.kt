/*
 * Sends AD_REQUEST_TIME analytics for the search-result Facebook native ads, with "success" on
 * load and "fail" on error. ad_id is the id of the ReloadModel stored under "searchResult" in the
 * AdManager's reload map, or the literal "searchResult" when there is no such entry or its id is
 * null. The elapsed time is measured from the startTime fixed at construction.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.model.ReloadModel
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdsManager
import org.json.JSONObject

class SearchResultAdListener(private val adLoader: AdManager, private val startTime: Long) : NativeAdsManager.Listener {
    override fun onAdsLoaded() {
        val duringTime = System.currentTimeMillis() - startTime
        val `object` = JSONObject()
        try {
            `object`.put("duration_time", duringTime)
            // A value under "searchResult" that is not a ReloadModel makes the cast throw; here
            // the stack trace is printed and no event is sent.
            val reloadModel = adLoader.getReloadMap()["searchResult"] as ReloadModel?
            val id = reloadModel?.id ?: "searchResult"
            `object`.put("ad_id", id)
            `object`.put("ad_location", "searchResult")
            `object`.put("task_result", "success")
            LogTracker.AnalyticsSender.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, `object`)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same event as onAdsLoaded apart from task_result, but an exception here is swallowed without
     * printing a stack trace.
     */
    override fun onAdError(error: AdError?) {
        val duringTime = System.currentTimeMillis() - startTime
        val `object` = JSONObject()
        try {
            `object`.put("duration_time", duringTime)
            val reloadModel = adLoader.getReloadMap()["searchResult"] as ReloadModel?
            val id = reloadModel?.id ?: "searchResult"
            `object`.put("ad_id", id)
            `object`.put("ad_location", "searchResult")
            `object`.put("task_result", "fail")
            LogTracker.AnalyticsSender.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, `object`)
        } catch (e: Exception) {
        }
    }
}
