/*
 * Handles a fresh detail lookup for an item whose play URL failed. When the returned media is a
 * video, its video_url replaces the item's playUrl and the owner's player is started again. If the
 * lookup fails, the url passed in is reported for the item, and the reply is only logged through
 * ErrorLogObserver.
 */
package com.valvavia.hot.video.view.adapter

import android.util.Log
import com.valvavia.hot.video.model.DetailRequest
import com.valvavia.hot.video.model.VideoDetailModel
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.DeviceIdUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PlayUrlRefreshObserver internal constructor(private val owner: VideoPlayListener, private val url: String) : Observer<DetailRequest> {
  override fun onSubscribe(d: Disposable) {

  }

  override fun onNext(detailRequest: DetailRequest) {
    try {
      if (detailRequest.graphql.shortcode_media != null) {
        // Media that is not a VideoDetailModel throws on this cast, and the catch logs it, leaving
        // playUrl unchanged.
        val videoDetailModel = detailRequest.graphql.shortcode_media as VideoDetailModel
        if (videoDetailModel.isIs_video) {
          Log.d(VideoListAdapter2.TAG, "onNext: update Error:" + owner.dataBean.playUrl)
          Log.d(VideoListAdapter2.TAG, "onNext: updateSuccess:" + videoDetailModel.video_url)
          owner.dataBean.playUrl = videoDetailModel.video_url
          owner.holder.videoPlayer.startPlay()
        }
      }
    } catch (e: Exception) {
      Log.e(VideoListAdapter2.TAG, "onNext: ", e)
    }
  }

  override fun onError(e: Throwable) {
    ApiClient.api.reportError(DeviceIdUtils.getDeviceId(), owner.dataBean.id, url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(ErrorLogObserver())
  }

  override fun onComplete() {

  }

}
