/*
 * Plays a downloaded video when its cover is tapped. ThumbnailLoader attaches this listener after
 * binding the thumbnail, and the listener reaches the item and adapter through that loader's
 * ThumbnailFetchTask.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject

class PlayClickListener(private val thumbnailSetter: ThumbnailLoader): View.OnClickListener{
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val bean = thumbnailSetter.task.item
        // Only video-type items play and send the PLAY event, with the id passed as a string and
        // mode 1; any other type just records the click.
        if (bean.mediaType == AppConfig.VIDEO_TYPE.code) {
            thumbnailSetter.task.adapter.shareVideo(thumbnailSetter.task.item.id.toString(), 1)
            val log = JSONObject()
            try {
                log.put(LogKeys.EventKeyNames.actionKey, "play")
                log.put(LogKeys.EventKeyNames.sourceKey, "CARD")
                log.put(LogKeys.EventKeyNames.eventNameKey, "PLAY")
                log.put("page_url", "download")
                log.put("video_id", thumbnailSetter.task.item.id)
                LogTracker.AnalyticsSender.getInstance().send(log)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
