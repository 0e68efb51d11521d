/*
 * Handles the free-cash button on the For You page: it logs a free_cash_to_win redirect event,
 * then opens ProductActivity.
 */
package com.valvavia.hot.video.view.fragment

import android.content.Intent
import android.view.View
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.view.activity.ProductActivity
import org.json.JSONObject

internal class ForYouProductClickListener internal constructor(private val fragment: ForYouFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        //记录点击
        val jsonObject = JSONObject()
        // If building or sending the event fails, the error is only printed, so the
        // ProductActivity launch below still runs.
        try {
            jsonObject.put(LogKeys.EventKeyNames.eventName(),
                "free_cash_to_win")
            jsonObject.put(LogKeys.EventKeyNames.elementType(), "BUTTON")
            jsonObject.put(LogKeys.EventKeyNames.actionType(), "REDIRECT")
            jsonObject.put("page_url", "foryou")

            LogTracker.AnalyticsSender.getInstance().track(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fragment.startActivity(Intent(fragment.getActivity(), ProductActivity::class.java))
    }
}
