/*
 * Logs an AVATAR/REDIRECT analytics event for a feed item and then opens AuthorDetailActivity for
 * its author, or shows the wrong_click toast when there is no author. Its steps match
 * AuthorAvatarClickListener's, apart from the order in which fields and extras are put. That order
 * does not change the resulting JSON keys or intent extras. Any exception while the event is built
 * or sent is printed and skipped, so it never blocks the navigation that follows. The view may be
 * null here, and it is passed as is to the Sensors Data hook.
 */
package com.valvavia.hot.video.view.adapter

import android.content.Intent
import android.view.View
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.view.activity.AuthorDetailActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.video.download.status.chosen.R
import org.json.JSONObject

internal class AuthorRedirectClickListener(private val adapter: VideoListAdapter2, private val dataBean: ListDataBean.ItemListBean, private val trackObject: JSONObject) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val eventObject = JSONObject()
        try {
            eventObject.put(LogKeys.EventKeyNames.getEventKey(), dataBean.author.id)
            eventObject.put(LogKeys.EventKeyNames.getSourceKey(), "AVATAR")
            eventObject.put(LogKeys.EventKeyNames.getTypeKey(), "REDIRECT")
            eventObject.put("source_channel", dataBean.channel)
            eventObject.put("page_url", adapter.pageName)
            eventObject.put("video_id", dataBean.id)

            eventObject.put("source_type", dataBean.type)

            // Uses the same mode-to-parameter mapping as the avatar listener: follow, foryou, or
            // collection for every other mode.
            if (adapter.getMode() == VideoListAdapter2.MODE_FOLLOW) {
                eventObject.put("page_url_parameter", "title=follow")
            } else if (adapter.getMode() == VideoListAdapter2.TYPE_VIDEO) {
                eventObject.put("page_url_parameter", "title=foryou")
            } else {
                eventObject.put("page_url_parameter", "title=collection")
            }
            LogTracker.AnalyticsSender.getInstance().send(eventObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Without an author there is nothing to open, so a string-resource toast is shown instead.
        if (dataBean.author != null) {
            val intent = Intent(adapter.context, AuthorDetailActivity::class.java)
            intent.putExtra(AuthorDetailActivity.modeExtra, 21)
            intent.putExtra(AuthorDetailActivity.userIdExtra, dataBean.author.id)
            intent.putExtra(AuthorDetailActivity.linkExtra, dataBean.author.link)
            intent.putExtra(AuthorDetailActivity.avatarUrlExtra, dataBean.author.avatar)
            adapter.context.startActivity(intent)
        } else {
            MessageUtils.showResString(R.string.wrong_click)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
