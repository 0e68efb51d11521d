/*
 * Error handler for an Rx stream: any throwable only dismisses the activity's loading indicator.
 */
package com.valvavia.hot.video.view.activity

import io.reactivex.functions.Consumer

internal class PlayerErrorConsumer(private val activity: PlayerActivity) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        activity.dismissLoading()
    }
}
