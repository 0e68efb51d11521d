/*
 * Each event carries the video id, converted to text, as its label, and both events go through the
 * application context.
 */
package com.valvavia.hot.video.utils

import com.umeng.analytics.MobclickAgent
import com.valvavia.hot.video.App

/**
 * Umeng events of the feed's download and share results.
 */
object AnalyticsTracker {

    fun sendDownloadLog(videoId: Int) {
        MobclickAgent.onEvent(App.get(), "download", videoId.toString())
    }

    fun sendShareCompleteLog(videoId: Int) {
        MobclickAgent.onEvent(App.get(), "share_complete", videoId.toString())
    }
}
