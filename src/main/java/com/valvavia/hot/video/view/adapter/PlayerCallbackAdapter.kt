/*
 * Forwards VideoListAdapter2 player events to the host's listener: a stopped play becomes
 * onPageEnd, and a played item becomes onPageSelected with its position. Other events are ignored.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.view.SampleCoverVideo

class PlayerCallbackAdapter internal constructor(private val host: VerticalVideoAdapter) :
  VideoListAdapter2.PlayListener {
  override fun onPlayStop() {
    host.listener?.onPageEnd()
  }

  override fun onVideoStart(gsyVideoPlayer: SampleCoverVideo, position: Int) {
  }

  override fun onItemExposed(position: Int) {
  }

  override fun onItemPlayed(position: Int) {
    host.listener?.onPageSelected(position)
  }

  override fun onItemShared(position: Int) {
  }
}
