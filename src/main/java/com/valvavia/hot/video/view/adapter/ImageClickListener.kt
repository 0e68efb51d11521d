/*
 * Handles a tap on an image row. It logs a play event for the picture, carrying the item's tag
 * names and a title derived from the adapter mode. It then opens ImageDetailActivity with the
 * item's cover as the extra. An analytics failure is only printed and does not stop the screen
 * from opening.
 */
package com.valvavia.hot.video.view.adapter

import android.content.Intent
import android.view.View
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.utils.log.LogKeys.EventKeyNames
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.view.activity.ImageDetailActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONArray
import org.json.JSONObject

class ImageClickListener internal constructor(
  private val adapter: VideoListAdapter2,
  private val item: ListDataBean.ItemListBean
) : View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: View) {
    val json = JSONObject()
    try {
      json.put(EventKeyNames.actionKey, "play")
      json.put(EventKeyNames.elementTypeKey, "button")
      json.put(EventKeyNames.elementNameKey, "PLAY")
      json.put("source_type", "picture")
      json.put("video_id", item.id)
      val tagNames = JSONArray()
      // A null or empty tag list yields an empty array, and null entries are skipped. For example,
      // tags [a, null, b] give [a, b], and no tags give [].
      if (item.tagList != null && item.tagList.size > 0) {
        for (i in 0 until item.tagList.size) {
          if (item.tagList[i] != null) {
            tagNames.put(item.tagList[i].name)
          }
        }
      }
      json.put("tag_name", tagNames)
      json.put("source_channel", "INSTAGRAM")
      // The title is foryou only when the mode equals TYPE_VIDEO, and every other mode is reported
      // as follow.
      json.put(
        "page_url_parameter",
        if (adapter.getMode() == VideoListAdapter2.TYPE_VIDEO) {
          "title=" + "foryou"
        } else {
          "title=" + "follow"
        }
      )
      json.put(EventKeyNames.pageUrlKey, adapter.pageName)
      LogTracker.AnalyticsSender.getInstance().track(json)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    val imageDetailIntent = Intent(
      adapter.context, ImageDetailActivity::class.java
    )
    // The key is read from ImageDetailActivity, so sender and receiver share it. The value passed
    // is the cover, not a video URL.
    imageDetailIntent.putExtra(
      ImageDetailActivity.getExtraKey(), item.getCover()
    )
    adapter.context.startActivity(imageDetailIntent)
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
