/*
 * A runnable that requests the order list for the fragment's periodId on an IO thread and delivers
 * the reply on the main thread to PeriodHistoryConsumer. Errors are only printed.
 */
package com.valvavia.hot.video.view.fragment

import com.valvavia.hot.video.remote.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class PeriodOrderLoader internal constructor(internal val fragment: ProductDetailFragment) : Runnable {
    override fun run() {
        // bindToLifecycle ends the stream when the fragment's lifecycle ends, so a late reply is
        // not delivered to a finished fragment.
        ApiClient.api.getPeriodOrderList(fragment.periodId)
                .compose(fragment.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(PeriodHistoryConsumer(this), Consumer<Throwable>(PrintStackTraceFunction.instance))
    }
}
