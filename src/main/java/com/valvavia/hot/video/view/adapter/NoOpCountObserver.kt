/*
 * Discards every event of a CountBean stream, errors included, so a request's reply is consumed
 * without being handled.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.model.CountBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class NoOpCountObserver internal constructor() : Observer<CountBean> {
  override fun onSubscribe(d: Disposable) {}
  override fun onNext(failedBean: CountBean) {
  }

  override fun onError(e: Throwable) {
  }

  override fun onComplete() {}
}
