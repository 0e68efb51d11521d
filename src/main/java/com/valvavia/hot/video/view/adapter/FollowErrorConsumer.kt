/*
 * Error branch of the follow call. It prints the stack trace and shows a toast, and it changes no
 * icon or follow flag.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

/**
 * A follow request that fails before any reply shows the same message as a refused one.
 */
internal class FollowErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        MessageUtils.showToast("Follow Failed")
    }
}
