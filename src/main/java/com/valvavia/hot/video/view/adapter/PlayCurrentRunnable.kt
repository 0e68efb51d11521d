/*
 * Restores playback once a horizontal list is set up. It scrolls to the model's saved current
 * position and resumes or starts the video there. If no video row is found at that position, it
 * falls back to position 0. An ad row at either position ends the run before any playing or
 * preloading. Otherwise the item at index 1 is preloaded through the host.
 */
package com.valvavia.hot.video.view.adapter

import android.util.Log
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

internal class PlayCurrentRunnable(private val listener: PageChangeListener) : Runnable {
  override fun run() {
    Log.d(
      "Foryou",
      "onInitComplete: ${listener.viewHolder.model!!.tab.name}"
    )
    Log.d(
      "tetete",
      "onInitComplete: ${listener.viewHolder.model!!.tab.name}"
    )
    // Without a layout manager, the scroll and play steps are skipped, but the preload below still
    // runs.
    if (listener.viewHolder.layoutManager != null) {
      val current = listener.viewHolder.model!!.current
      listener.viewHolder.horizontalList.scrollToPosition(current)
      Log.d("Foryou", "playCurrentPosition: current$current")
      // This returns null when the row is not laid out yet, which sends control to the position 0
      // fallback.
      val vh = listener.viewHolder.horizontalList.findViewHolderForAdapterPosition(
        current
      )
      if (vh != null && vh.itemViewType == VideoListAdapter2.TYPE_AD) {
        return
      }
      var viewHolder = listener.viewHolder.horizontalList.findViewHolderForAdapterPosition(
        current
      ) as VideoListAdapter2.VideoViewHolder?
      if (viewHolder != null && viewHolder.itemViewType == VideoListAdapter2.TYPE_VIDEO) {
        // A player that has left its initial state is resumed, so its progress is kept, and only a
        // fresh one is started.
        if (viewHolder.videoPlayer != null) {
          // CURRENT_STATE_NORMAL: player has not been started yet
          if (viewHolder.videoPlayer.currentState != GSYBaseVideoPlayer.CURRENT_STATE_NORMAL) {
            viewHolder.videoPlayer.onVideoResume()
          } else {
            viewHolder.videoPlayer.startPlay()
          }
        }
      } else {

        Log.d("Foryou", "playCurrentPosition: 0")
        // The saved position had no video row, so the first row is tried instead. model.current is
        // left unchanged.
        listener.viewHolder.horizontalList.scrollToPosition(0)
        val first =
          listener.viewHolder.horizontalList.findViewHolderForAdapterPosition(
            0
          )
        if (first != null && first.itemViewType == VideoListAdapter2.TYPE_AD) {
          return
        }
        viewHolder = listener.viewHolder.horizontalList.findViewHolderForAdapterPosition(
          0
        ) as VideoListAdapter2.VideoViewHolder?
        if (viewHolder != null && viewHolder.itemViewType == VideoListAdapter2.TYPE_VIDEO) {
          if (viewHolder.videoPlayer != null) {
            if (viewHolder.videoPlayer.currentState != GSYBaseVideoPlayer.CURRENT_STATE_NORMAL) {
              viewHolder.videoPlayer.onVideoResume()
            } else {
              viewHolder.videoPlayer.startPlay()
            }
          }
        }
      }
    }
    // Preloads index 1 through host.playItem.
    if (1 < listener.viewHolder.model!!.data.size) {
      listener.host.playItem(listener.viewHolder.model!!.data[1])
    }
  }
}
