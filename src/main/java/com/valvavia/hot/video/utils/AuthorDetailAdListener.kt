/*
 * Reports how long a native ad request for the author detail screen took, as one AD_REQUEST_TIME
 * event with a fail or success result. Both callbacks measure elapsed time from requestTime, which
 * the caller supplies when it starts the request. A successful load also posts SHOW_AUTHOR_AD on
 * RxBus before the timing is taken.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.model.ReloadModel
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdsManager
import com.hwangjr.rxbus.RxBus
import org.json.JSONObject

class AuthorDetailAdListener(private val owner: AdManager, private val requestTime: Long) : NativeAdsManager.Listener {

    override fun onAdError(error: AdError?) {
        // Elapsed wall-clock milliseconds: for example, requestTime 1000 and a current time of
        // 1450 give 450.
        val time = System.currentTimeMillis() - requestTime
        val params = JSONObject()
        try {
            params.put("duration_time", time)
            // The ad id comes from the owner's reloadMap entry under authorDetail. A missing entry
            // or a null id falls back to the string authorDetail.
            val model = owner.reloadMap["authorDetail"] as ReloadModel?
            val id = model?.id ?: "authorDetail"
            params.put("ad_id", id)
            params.put("ad_location", "authorDetail")
            params.put("task_result", "fail")
            LogTracker.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, params)
        } catch (e: Exception) {
        }
    }

    override fun onAdsLoaded() {
        RxBus.get().post("SHOW_AUTHOR_AD", "sd")
        val time = System.currentTimeMillis() - requestTime
        val params = JSONObject()
        try {
            params.put("duration_time", time)
            val model = owner.reloadMap["authorDetail"] as ReloadModel?
            val id = model?.id ?: "authorDetail"
            params.put("ad_id", id)
            params.put("ad_location", "authorDetail")
            params.put("task_result", "success")
            LogTracker.getInstance().track(SensorsLogConst.Tasks.AD_REQUEST_TIME, params)
        } catch (e: Exception) {
        }
    }
}
