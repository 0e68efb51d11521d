/*
 * Shows a "Failed" toast when a cancel-follow request errors; the throwable itself is discarded.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

internal object UnfollowErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        MessageUtils.showToast("Failed")
    }
}
