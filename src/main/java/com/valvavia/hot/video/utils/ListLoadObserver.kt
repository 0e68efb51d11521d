/*
 * Handles the result of a video list request. A non-empty list is stored on the AdManager and its
 * first item's play URL is preloaded. A request-time event with the elapsed milliseconds is sent
 * for every result. The start time is read from startTimes[0], which the caller must fill before a
 * result arrives. onError sends the same event marked "fail", with a shortened reason.
 */
package com.valvavia.hot.video.utils

import android.text.TextUtils
import android.util.Log
import com.valvavia.hot.video.App
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONException
import org.json.JSONObject

class ListLoadObserver(private val owner: AdManager, private val startTimes: LongArray) : Observer<ListDataBean> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(listDataBean: ListDataBean) {
        val endTimes = System.currentTimeMillis()
        // Elapsed time from the caller's start stamp. For example, a start of 1,000 and an end of
        // 1,350 give 350 ms.
        val duration = endTimes - startTimes[0]
        // Posted on every result, empty or not, before the list is checked.
        RxBus.get().post("wvsds", "2")

        val itemList = listDataBean.itemList
        // The owner gets the list only when count and the list are both non-empty. An empty
        // result still sends a "success" timing event below.
        if (listDataBean.count > 0 && itemList != null && itemList.size > 0) {
            owner.itemList = itemList
            Log.d("test_load", "size:" + owner.itemList?.size)

            if (itemList[0].originPlayUrl != null)
                // Only the first item is preloaded, and only when its originPlayUrl is set.
                VideoPlayerLoader.getInstance().load(App.get(), itemList[0].originPlayUrl, null)
        }

        val jsonObject = JSONObject()
        try {
            jsonObject.put("duration_time", duration.toString())
            jsonObject.put(LogKeys.EventKeyNames.resultKey(), "success")
            LogTracker.getInstance().send(SensorsLogConst.Tasks.VIDEO_REQUEST_TIME, jsonObject)
        } catch (e: JSONException) {
        }
    }

    override fun onError(e: Throwable) {
        val endTimes = System.currentTimeMillis()
        val duration = endTimes - startTimes[0]
        val jsonObject = JSONObject()
        try {
            var fail_reason = e.message
            if (!TextUtils.isEmpty(fail_reason)) {
                // Reasons are cut to their first 150 characters. An empty or null message leaves
                // fail_reason out of the event.
                if (fail_reason!!.length > 150) {
                    fail_reason = fail_reason.substring(0, 150)
                }
                jsonObject.put("fail_reason", fail_reason)
            }
            jsonObject.put("duration_time", duration.toString())
            jsonObject.put(LogKeys.EventKeyNames.resultKey(), "fail")
            LogTracker.getInstance().send(SensorsLogConst.Tasks.VIDEO_REQUEST_TIME, jsonObject)
        } catch (ee: JSONException) {
        }

    }

    override fun onComplete() {

    }
}
