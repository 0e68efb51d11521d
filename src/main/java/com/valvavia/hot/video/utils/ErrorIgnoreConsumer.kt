package com.valvavia.hot.video.utils

import io.reactivex.functions.Consumer

/**
 * An RxJava error Consumer that swallows every Throwable without logging it.
 */
internal object ErrorIgnoreConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
}
