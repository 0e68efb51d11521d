/*
 * Reacts to the coin loading view on the For You page. onFinished marks the watch task done and
 * remembers which item was playing at that moment. onClickReward claims the reward once, and
 * onClickWhileLoading tells the user to keep watching. Both click paths log a get_coins event,
 * told apart by click_label: "0" for a claim and "1" for an early tap.
 */
package com.valvavia.hot.video.view.fragment

import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.view.CoinLodingView
import org.json.JSONObject

class CoinRewardListener internal constructor(private val fragment: ForYouFragment) : CoinLodingView.CoinLoadingListener {
    override fun onFinished() {
        fragment.hasFinishTask = true;
        fragment.currentFininshPlaying = fragment.currentPlaying;
        fragment.checkFirstShowView();
    }

    override fun onClickReward() {
        // hasRequestReward is set before any request starts, so a second tap on the reward ends
        // here; nothing in this class clears it again.
        if (fragment.hasRequestReward) {
            return
        }
        fragment.hasRequestReward = true;
        //记录点击金币图标
        val jsonObject = JSONObject();
        try {
            jsonObject.put(LogKeys.EventKeyNames.eventName(), "get_coins");
            jsonObject.put(LogKeys.EventKeyNames.elementType(), "ICON");
            jsonObject.put("page_url", "play");
            jsonObject.put("page_url_parameter", "title=" + "foryou");
            jsonObject.put("click_label", "0");
            LogTracker.AnalyticsSender.getInstance().track(jsonObject);
        } catch (e: Exception) {
            e.printStackTrace();
        }
        // getReward is called with null first, and then requestWatchReward(2) starts the reward
        // request.
        fragment.getReward(null);
        //开始请求奖励接口
        fragment.requestWatchReward(2);
    }

    override fun onClickWhileLoading() {
        MessageUtils.showToast("Watch 30s video to earn coin rewards");
        //记录点击金币图标
        val jsonObject = JSONObject();
        try {
            jsonObject.put(LogKeys.EventKeyNames.eventName(), "get_coins");
            jsonObject.put(LogKeys.EventKeyNames.elementType(), "ICON");
            jsonObject.put("page_url", "play");
            jsonObject.put("page_url_parameter", "title=" + "foryou");
            jsonObject.put("click_label", "1");
            LogTracker.AnalyticsSender.getInstance().track(jsonObject);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
}
