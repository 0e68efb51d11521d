/*
 * Error handler for a FollowedFragment stream; the throwable itself is neither logged nor
 * inspected.
 */
package com.valvavia.hot.video.view.activity

import io.reactivex.functions.Consumer

/**
 * Any error from the stream makes the fragment show its error state.
 */
internal class FollowedShowErrorConsumer(private val fragment: FollowedFragment) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        fragment.showError()
    }
}
