/*
 * Shared error consumer that drops every throwable, so an Rx subscription using it ends silently
 * on error.
 */
package com.valvavia.hot.video.utils

import io.reactivex.functions.Consumer

internal class IgnoreErrorConsumer : Consumer<Throwable> {

    companion object {
        val instance = IgnoreErrorConsumer()
    }

    override fun accept(throwable: Throwable) {
    }
}
