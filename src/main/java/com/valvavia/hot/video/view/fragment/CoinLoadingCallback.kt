/*
 * Handles the coin loading view's callbacks for LikedVideoFragment. A tap while loading shows a
 * toast and sends a click event with click_label 1. A reward tap sends the same event with
 * click_label 0 and then asks the fragment for a watch reward. The fragment's isRequestWatchReward
 * flag guards the reward request; this class sets it but never clears it.
 */
package com.valvavia.hot.video.view.fragment

import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.view.CoinLodingView
import org.json.JSONObject

class CoinLoadingCallback(private val fragment: LikedVideoFragment) : CoinLodingView.CoinLoadingListener {

    override fun onFinished() {

    }

    override fun onClickWhileLoading() {
        MessageUtils.showToast("Watch 10 works to earn coin rewards")
        val jsonObject = JSONObject()
        try {
            jsonObject.put(LogKeys.EventKeyNames.elementNameKey(), "get_coins")
            jsonObject.put(LogKeys.EventKeyNames.elementTypeKey(), "ICON")
            jsonObject.put("page_url", "follow")
            jsonObject.put("page_url_parameter", "title=collection")
            jsonObject.put("click_label", 1)
            LogTracker.AnalyticsSender.getInstance().track(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClickReward() {
        // Repeated reward taps return here until the flag is reset. It is set before the request
        // is made, so a second tap during that request is ignored.
        if (fragment.isRequestWatchReward) {
            return
        }
        fragment.isRequestWatchReward = true
        val jsonObject = JSONObject()
        // An exception while building or sending the event is printed and swallowed, so the reward
        // request below still runs.
        try {
            jsonObject.put(LogKeys.EventKeyNames.elementNameKey(), "get_coins")
            jsonObject.put(LogKeys.EventKeyNames.elementTypeKey(), "ICON")
            jsonObject.put("page_url", "follow")
            jsonObject.put("page_url_parameter", "title=collection")
            jsonObject.put("click_label", 0)
            LogTracker.AnalyticsSender.getInstance().track(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // ids is cleared only when it holds exactly 5 entries. With 4 or 6 entries it is left
        // unchanged before the request.
        if (fragment.ids.size == 5) {
            fragment.ids.clear()
        }
        fragment.requestWatchReward(22)
    }
}
