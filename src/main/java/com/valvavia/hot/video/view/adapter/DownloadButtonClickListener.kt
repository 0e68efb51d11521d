/*
 * Toggles one download row between running and paused. A tap on a button tagged download logs an
 * event and starts the download with a DownloadProgressListener. It then flips the icon, the
 * bean's state and the tag to pause. Any other tag, including none, cancels the task, marks the
 * bean paused and restores the download icon and tag. The holder is exposed so the progress
 * listener can reach its text view.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.utils.DownloadUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.video.download.status.chosen.R
import org.json.JSONObject

internal class DownloadButtonClickListener(internal val holder: VideoViewHolder, private val video: DownloadBean) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // the button's tag holds the action it triggers next
        if (holder.actionButton.getTag(R.id.action) == "download") {
            val eventObject = JSONObject()
            try {
                eventObject.put(LogKeys.EventKeyNames.getEventKey(), "download")
                eventObject.put(LogKeys.EventKeyNames.getSourceKey(), "BUTTON")
                eventObject.put(LogKeys.EventKeyNames.getTypeKey(), "REDIRECT")
                eventObject.put("page_url", "download")
                LogTracker.AnalyticsSender.getInstance().send(eventObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Progress arrives through DownloadProgressListener, which writes the percent into
            // this holder's currentText; for example, 42 shows as Download:42%.
            DownloadUtils.getInstance().startDownload(video, DownloadProgressListener(this, view))
            holder.actionButton.setImageResource(R.drawable.pause)
            // A running download is neither paused nor canceled.
            video.state = 0
            holder.actionButton.setTag(R.id.action, "pause")
        } else {
            holder.actionButton.setImageResource(R.drawable.download__)
            DownloadUtils.getInstance().cancelTask(video)
            video.state = AppConfig.statePaused()
            holder.actionButton.setTag(R.id.action, "download")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
