package com.valvavia.hot.video.view.adapter

import android.util.Log
import com.valvavia.hot.video.model.CountBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Logs a count reply and any failure. Nothing is retried.
 */
class CountErrorObserver internal constructor() : Observer<CountBean> {
  override fun onSubscribe(d: Disposable) {
  }

  override fun onNext(failedBean: CountBean) {
    Log.d(VideoListAdapter2.TAG, "error onNext: " + failedBean.msg)
  }

  override fun onError(e: Throwable) {
    Log.e(VideoListAdapter2.TAG, "error onError: ", e)
  }

  override fun onComplete() {
  }
}
