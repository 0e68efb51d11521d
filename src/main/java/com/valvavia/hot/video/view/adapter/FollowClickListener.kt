/*
 * Handles a tap on the follow button of a video row. It first sends an analytics event whose
 * action is decrease when the author is already followed and increase otherwise. It then posts a
 * count request with that same action. Finally it calls follow or cancelFollow for the author,
 * depending on the current follow state. Replies arrive on the main thread through separate
 * consumers, and the success consumers are given this listener.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.log.LogKeys.EventKeyNames
import com.valvavia.hot.video.utils.log.LogTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

internal class FollowClickListener(
  val adapter: VideoListAdapter2,
  val item: ListDataBean.ItemListBean,
  private val sourceJson: JSONObject,
  val holder: VideoListAdapter2.VideoViewHolder
) :
  View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: View?) {
    // The value stays follow only if reading the author's follow state throws. Otherwise it
    // becomes decrease or increase, and the count request below reuses it.
    var action = "follow"
    val json = JSONObject()
    try {
      action = if (item.author.isFollowed) "decrease" else "increase"
      json.put(EventKeyNames.actionKey, action)
      json.put(EventKeyNames.elementTypeKey, "BUTTON")
      json.put(EventKeyNames.elementNameKey, "FOLLOW")
      json.put("source_channel", item.channel)
      json.put("source_type", item.type)
      json.put("page_url", adapter.pageName)
      json.put("author_id", item.author.id)
      // The mode maps to a title: follow for MODE_FOLLOW, foryou when the mode equals TYPE_VIDEO,
      // and collection for any other value.
      json.put(
        "page_url_parameter",
        if (adapter.getMode() == VideoListAdapter2.MODE_FOLLOW) {
          "title=" + "follow"
        } else if (adapter.getMode() == VideoListAdapter2.TYPE_VIDEO) {
          "title=" + "foryou"
        } else {
          "title=" + "collection"
        }
      )
      LogTracker.AnalyticsSender.getInstance().track(json)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // Sent on every click with an author, whether or not the analytics block above succeeded. The
    // result is discarded.
    if (item.author != null) ApiClient.api
      .count(
        item.author.id.toLong(),
        "follow",
        action,
        DeviceIdUtils.getDeviceId()
      )
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(NoOpCountConsumer, CountErrorConsumer())
    // The follow state read before the request decides the call. An already followed author is
    // unfollowed, and any other author is followed.
    if (item.author != null) {
      if (!item.author.isFollowed) {
        ApiClient.api
          .follow("author", DeviceIdUtils.getDeviceId(), item.author.id)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(FollowResponseConsumer(this), FollowErrorConsumer())
      } else {
        ApiClient.api
          .cancelFollow("author", DeviceIdUtils.getDeviceId(), item.author.id)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
            UnfollowResponseConsumer(this), UnfollowErrorConsumer()
          )
      }
    } else {
      // Reached only when the item has no author, in which case neither the count nor the follow
      // request is sent.
      MessageUtils.showToast("Follow Failed")
    }
    // Reports the click to the analytics SDK's view-click tracking after all requests have been
    // started.
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
