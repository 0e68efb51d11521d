/*
 * Handles Rx errors by printing each throwable's stack trace, and nothing is rethrown.
 */
package com.valvavia.hot.video.view.activity

import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
