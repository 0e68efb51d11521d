/*
 * Handles taps on the check-in button on the play page. It sends one analytics event, then posts
 * the value "2" on the RxBus under the tag given in the post call, leaving the reaction to
 * whatever subscribes to that tag. It holds no state, so a single shared instance is kept in the
 * companion object.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.hwangjr.rxbus.RxBus
import org.json.JSONObject

internal class CheckInClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        //记录点击
        val jsonObject = JSONObject()
        try {
            jsonObject.put(LogKeys.EventKeyNames.eventName(),
                "check_in") //自定义打点名
            jsonObject.put(LogKeys.EventKeyNames.elementType(), "BUTTON")
            jsonObject.put(LogKeys.EventKeyNames.actionType(), "REDIRECT")
            jsonObject.put("page_url", "play") //自定义打点参数
            jsonObject.put("page_url_parameter",
                "title=" + "foryou") //自定义打点参数
            LogTracker.AnalyticsSender.getInstance().track(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RxBus.get().post("sfwvsd", "2")
    }

    companion object {

        val instance = CheckInClickListener()
    }
}
