package com.valvavia.hot.video.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.valvavia.hot.video.App
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.view.adapter.CountErrorConsumer
import com.valvavia.hot.video.view.adapter.NoOpCountConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Umeng events of the user's actions (open, play, like, share, rating, feedback); a like is also
 * counted at the server, whose liked list reads it.
 */
object UserActionRecorder {

    /** Event eventId with two properties. */
    fun onEvent(key1: String, value1: String, key2: String, value2: String, context: Context, eventId: String) {
        val map = HashMap<String, String>()
        map[key1] = value1
        map[key2] = value2
        MobclickAgent.onEvent(context, eventId, map)
    }

    fun recordOpen() {
        MobclickAgent.onEvent(App.get(), "open")
    }

    fun recordRateShow() {
        MobclickAgent.onEvent(App.get(), "rate_show")
    }

    fun recordFeedback(feedback: String) {
        MobclickAgent.onEvent(App.get(), "feedback", feedback)
    }

    fun recordPlay(videoId: Int) {
        MobclickAgent.onEvent(App.get(), "play", videoId.toString())
    }

    fun recordLike(videoId: Int) {
        MobclickAgent.onEvent(App.get(), "like", videoId.toString())
        countLike(videoId, "increase")
    }

    fun removeLike(videoId: Int) {
        MobclickAgent.onEvent(App.get(), "unlike", videoId.toString())
        countLike(videoId, "decrease")
    }

    private fun countLike(videoId: Int, action: String) {
        ApiClient.api.count(videoId.toLong(), "like", action, DeviceIdUtils.getDeviceId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoOpCountConsumer, CountErrorConsumer())
    }

    fun recordShare(videoId: Int) {
        MobclickAgent.onEvent(App.get(), "share", videoId.toString())
    }
}
