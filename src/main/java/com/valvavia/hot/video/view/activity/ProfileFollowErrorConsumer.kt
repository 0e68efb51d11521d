/*
 * Error handler of the Instagram profile follow request. The throwable is not logged, and followed
 * stays false, so the user can tap again.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

/**
 * Network failure: the loading dialog closes and the label stays unchanged.
 */
internal class ProfileFollowErrorConsumer(private val owner: ProfileFollowClickListener) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        owner.activity.hideLoading()
        MessageUtils.showToast("Failed")
    }
}
