/*
 * Reacts to page events of a horizontal list. On init it schedules PlayCurrentRunnable. On release
 * it pauses the leaving video and asks AdManager for ads. On selection it saves the position in
 * the shared model, may log a slide task, starts the new video and preloads the next item. The
 * model on viewHolder is read with !!, so every callback needs it set.
 */
package com.valvavia.hot.video.view.adapter

import android.util.Log
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.IntervalUtils
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.hwangjr.rxbus.RxBus
import org.json.JSONObject

/**
 * Drives playback for one horizontal page list inside a vertical page. categoryIndex is only read
 * for logging.
 */
class PageChangeListener internal constructor(
  internal val host: VerticalVideoAdapter,
  internal val viewHolder: VerticalViewHolder, private val categoryIndex: Int
) :
  com.valvavia.hot.video.view.OnPageChangeListener {
  override fun onInitComplete() {
    // The runnable runs 200 ms later on the list's message queue, after this callback has
    // returned, and reads model.current at that time.
    viewHolder.horizontalList.postDelayed(PlayCurrentRunnable(this), 200)
  }

  override fun onPageRelease(isNext: Boolean, position: Int) {
    Log.d("tetete", "onPageRelease: " + viewHolder.model!!.tab.name + "position" + position)
    val vh = viewHolder.horizontalList.findViewHolderForAdapterPosition(position)
    // Returning here for an ad row also skips the ad load below, so only leaving a non-ad page
    // triggers it.
    if (vh != null && vh.itemViewType == VideoListAdapter2.TYPE_AD) {
      return
    }
    val holder =
      viewHolder.horizontalList.findViewHolderForAdapterPosition(position) as VideoListAdapter2.VideoViewHolder?
    if (holder != null && holder.itemViewType == VideoListAdapter2.TYPE_VIDEO) {
      val videoPlayer = holder.videoPlayer
      videoPlayer?.onVideoPause()
    }
    //加载视频广告
    AdManager.getInstance().loadForYouAds()
  }

  override fun onPageSelected(position: Int, bottom: Boolean) {
    Log.d("tetete", "onPageSelected: " + viewHolder.model!!.tab.name + "position" + position)
    // When the selection reached the end of the list, the host listener is told about this tab,
    // with 3 as the second argument.
    if (bottom && host.listener != null) {
      host.listener!!.onCategorySelected(
        viewHolder.model!!.tab, 3
      )
    }
    // The position is stored before the ad check, so PlayCurrentRunnable later restores an ad
    // position too.
    viewHolder.model!!.current = position
    val vh = viewHolder.horizontalList.findViewHolderForAdapterPosition(position)
    if (vh != null && vh.itemViewType == VideoListAdapter2.TYPE_AD) {
      return
    }
    // Any page after the first posts HIDE_RIGHT on the bus, and position 0 does not.
    if (position > 0) {
      RxBus.get().post("HIDE_RIGHT", "s")
    }
    // This block runs only while AdManager reports isMutable as false. It stores 0 under firstKey,
    // records the time under timeKey and tracks the slide task.
    if (!AdManager.getInstance().isMutable) {
      SpUtils.getDefault().putInt(AppConfig.Keys.firstKey, 0, true)
      IntervalUtils.recordTime(AppConfig.Keys.timeKey)
      Log.d(
        "Foryou",
        "onPageSelected: " + viewHolder.model!!.tab.name + ",final:" + categoryIndex
      )
      val obj = JSONObject()
      try {
        // An out-of-range position throws here and is caught, so the task is not tracked but
        // playback below still runs.
        obj.put(
          "video_id",
          viewHolder.model!!.data[position].id
        )
        obj.put("task_name", "horizontal_slide")
        obj.put("page_url", "play")
        obj.put("page_url_parameter", "title=" + "foryou")
        LogTracker.AnalyticsSender.getInstance()
          .trackTask(SensorsLogConst.Tasks.HORIZONTAL_SLIDE, obj)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    val holder =
      viewHolder.horizontalList.findViewHolderForAdapterPosition(position)
    if (holder != null && holder.itemViewType == VideoListAdapter2.TYPE_VIDEO) {
      val videoPlayer = (holder as VideoListAdapter2.VideoViewHolder).videoPlayer
      videoPlayer?.startPlay()
    }
    // Preloads the next entry when one exists.
    if (position + 1 < viewHolder.model!!.data.size) {
      host.playItem(viewHolder.model!!.data.get(position + 1))
    }
    // Called on every non-ad selection, after playback and the preload have been started.
    host.listener?.onRetry()
  }
}
