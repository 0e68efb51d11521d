package com.valvavia.hot.video.utils

import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import org.json.JSONObject

/**
 * Play analytics: one Sensors "video_play" event per stage of a video's playback.
 */
object PlayReporter {
    private const val EVENT_PLAY = "video_play"

    fun recordPreparing(videoId: Int) {
        report(videoId, "preparing", null)
    }

    fun recordPrepared(videoId: Int) {
        report(videoId, "prepared", null)
    }

    fun recordStart(videoId: Int) {
        report(videoId, "start", null)
    }

    fun recordStartOnPage(videoId: Int, page: String?) {
        report(videoId, "start_on_page", page)
    }

    fun recordError(videoId: Int) {
        report(videoId, "error", null)
    }

    fun recordComplete(bean: ListDataBean.ItemListBean, page: String) {
        val properties = JSONObject()
        properties.put("video_id", bean.id)
        properties.put("video_type", bean.type)
        properties.put("link", bean.link)
        properties.put("stage", "complete")
        if (page.isNotEmpty()) {
            properties.put(LogKeys.PAGE_URL, page)
        }
        LogTracker.getInstance().send(EVENT_PLAY, properties)
    }

    fun recordProgress(videoId: Int, link: String?, type: String?, progress: Int, duration: Int, page: String?) {
        val properties = JSONObject()
        properties.put("video_id", videoId)
        properties.put("video_type", type)
        properties.put("link", link)
        properties.put("stage", "progress")
        properties.put("progress", progress)
        properties.put("duration", duration)
        if (page != null) {
            properties.put(LogKeys.PAGE_URL, page)
        }
        LogTracker.getInstance().send(EVENT_PLAY, properties)
    }

    private fun report(videoId: Int, stage: String, page: String?) {
        val properties = JSONObject()
        properties.put("video_id", videoId)
        properties.put("stage", stage)
        if (page != null) {
            properties.put(LogKeys.PAGE_URL, page)
        }
        LogTracker.getInstance().send(EVENT_PLAY, properties)
    }
}
