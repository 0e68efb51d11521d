/*
 * Error branch of the unfollow call: prints the stack trace and shows a toast, and leaves the icon
 * and the isFollowed flag alone.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

/**
 * An unfollow request that fails before any reply leaves the author followed and says so.
 */
internal class UnfollowErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        MessageUtils.showToast("Failed")
    }
}
