/*
 * Toggles one list item's like state when its like button is tapped. The recorder, the icon and
 * the bean's isLiked flag change together. A like also shows a snackbar in for-you mode and sends
 * an analytics event built from the bean and the owning adapter's mode. An unlike only reverses
 * the recorder entry, the icon and the flag. In both branches the click is then passed to the
 * Sensors helper.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.UserActionRecorder
import com.valvavia.hot.video.utils.log.LogTracker.AnalyticsSender
import com.valvavia.hot.video.utils.log.LogKeys
import com.google.android.material.snackbar.Snackbar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.video.download.status.chosen.R
import org.json.JSONArray
import org.json.JSONObject

class LikeClickListener(
    private val owner: VideoListAdapter2,
    private val dataBean: ListDataBean.ItemListBean,
    private val holder: VideoListAdapter2.VideoViewHolder,
    private val extraJson: JSONObject
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Only an isLiked value equal to false takes the like branch; any other value unlikes.
        if (dataBean.isLiked == false) {
            UserActionRecorder.recordLike(dataBean.id)
            if (owner.getMode() == VideoListAdapter2.TYPE_VIDEO) {
                // Any exception while showing the snackbar is swallowed, including a null
                // AdManager view failing the !! check, so the like itself still completes.
                try {
                    val parent =
                        AdManager.getInstance().view!!
                    val snackbar = Snackbar.make(
                        parent,
                        "Here are your favorite", Snackbar.LENGTH_LONG
                    )
                    // The action uses the shared LikeTipClickListener, whose click posts SHOW_LIKE
                    // on the bus.
                    snackbar.setAction(
                        "view",
                        LikeTipClickListener.instance
                    )
                    snackbar.show()
                } catch (e: Exception) {
                }
            }
            holder.likeImage.setImageResource(R.drawable.liked)
            val logJson = JSONObject()
            try {
                logJson.put(LogKeys.EventKeyNames.getActionKey(), "like")
                logJson.put(LogKeys.EventKeyNames.getElementKey(), "button")
                logJson.put(LogKeys.EventKeyNames.getEventKey(), "LIKE")
                logJson.put("video_id", dataBean.id)
                val jsonArray = JSONArray()
                // A null or empty tag list gives an empty tag_name array, and null entries are
                // skipped rather than written as nulls.
                if (dataBean.tagList != null && dataBean.tagList.size > 0) {
                    val localSize = dataBean.tagList.size
                    for (index in 0 until localSize) {
                        if (dataBean.tagList[index] != null) {
                            jsonArray.put(dataBean.tagList[index].name)
                        }
                    }
                }
                logJson.put("tag_name", jsonArray)
                logJson.put("library", dataBean.library)
                // If reading any of these bean fields throws, the catch below skips track, so no
                // event is sent while the like is still kept.
                logJson.put("author_name", dataBean.author.username)
                logJson.put("source_type", dataBean.type)
                logJson.put("source_channel", dataBean.channel)
                logJson.put("page_url", owner.pageName)
                // page_url_parameter follows the owner's mode: MODE_FOLLOW gives follow,
                // TYPE_VIDEO gives foryou, and every other mode gives collection.
                if (owner.getMode() == VideoListAdapter2.MODE_FOLLOW) {
                    logJson.put(
                        "page_url_parameter",
                        "title=follow"
                    )
                } else if (owner.getMode() == VideoListAdapter2.TYPE_VIDEO) {
                    logJson.put(
                        "page_url_parameter",
                        "title=foryou"
                    )
                } else {
                    logJson.put(
                        "page_url_parameter",
                        "title=collection"
                    )
                }
                AnalyticsSender.getInstance().track(logJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // isLiked turns true whether or not tracking succeeded, like recordLike and the icon.
            dataBean.setLiked(true)
        } else {
            // Unliking sends no analytics event and shows no snackbar.
            UserActionRecorder.removeLike(dataBean.id)
            holder.likeImage.setImageResource(R.drawable.like)
            dataBean.setLiked(false)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
