package com.valvavia.hot.video.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.valvavia.hot.video.App

/**
 * Umeng events of the user's actions (open, play, like, share, rating, feedback).
 */
object DownloadRecorder {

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
    }

    fun removeLike(videoId: Int) {
        MobclickAgent.onEvent(App.get(), "unlike", videoId.toString())
    }

    fun recordShare(videoId: Int) {
        MobclickAgent.onEvent(App.get(), "share", videoId.toString())
    }
}
