/*
 * Handles a tap on a downloaded item using only the adapter and the item. Type 6 images open in
 * ImageDetailActivity with the image URL. Video-type items play through adapter.shareVideo with
 * mode 1, followed by a PLAY event from the download page. Any other type only records the click.
 */
package com.valvavia.hot.video.view.adapter

import android.content.Intent
import android.view.View
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.view.activity.ImageDetailActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject

class MediaClickListener(private val adapter: VideoListAdapter3, val item: DownloadBean): View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (item.mediaType == 6) {
            val intent = Intent(adapter.context, ImageDetailActivity::class.java)
            intent.putExtra(ImageDetailActivity.getExtraKey(), item.imageUrl)
            adapter.context.startActivity(intent)
        } else if (item.mediaType == AppConfig.VIDEO_TYPE.code) {
            // Playback is started before the try block, so an error while logging leaves it
            // running.
            adapter.shareVideo(item.id.toString(), 1)
            val log = JSONObject()
            try {
                log.put(LogKeys.EventKeyNames.actionKey, "play")
                log.put(LogKeys.EventKeyNames.sourceKey, "CARD")
                log.put(LogKeys.EventKeyNames.eventNameKey, "PLAY")
                log.put("page_url", "download")
                log.put("video_id", item.id)
                LogTracker.AnalyticsSender.getInstance().send(log)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
