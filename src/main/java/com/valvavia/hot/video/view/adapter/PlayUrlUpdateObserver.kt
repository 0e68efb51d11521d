/*
 * Refreshes an item's play URL from a detail lookup without starting any player. A video result
 * overwrites playUrl and preloads it. A failed lookup is reported with the error text, and the
 * reply is dropped.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.App
import com.valvavia.hot.video.model.DetailRequest
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.model.VideoDetailModel
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.valvavia.hot.video.utils.VideoPlayerLoader
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PlayUrlUpdateObserver internal constructor(private val item: ListDataBean.ItemListBean) : Observer<DetailRequest> {
  override fun onSubscribe(d: Disposable) {

  }

  override fun onNext(detailRequest: DetailRequest) {
    // Any exception here, such as a failed cast or a null graphql, is swallowed. The old playUrl
    // stays in place and nothing is preloaded.
    try {
      if (detailRequest.graphql.shortcode_media != null) {
        val videoDetailModel = detailRequest.graphql.shortcode_media as VideoDetailModel
        if (videoDetailModel.isIs_video) {
          item.playUrl = videoDetailModel.video_url
          // Preloads the playUrl just assigned.
          VideoPlayerLoader.getInstance().load(App.AppHolder.getInstance(), item.playUrl, null)
        }
      }
    } catch (e: Exception) {
    }
  }

  override fun onError(e: Throwable) {
    // Reports the failure's message (or the error itself when it has none) with the item id. The
    // reply is discarded.
    ApiClient
            .api
            .reportError(DeviceIdUtils.getDeviceId(), item.id, e.message ?: e.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(NoOpCountObserver())
  }

  override fun onComplete() {

  }
}
