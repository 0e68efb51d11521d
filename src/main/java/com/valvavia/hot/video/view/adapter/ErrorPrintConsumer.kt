/*
 * Serves as an RxJava error handler that only prints the throwable's stack trace.
 */
package com.valvavia.hot.video.view.adapter

import io.reactivex.functions.Consumer

internal object ErrorPrintConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
