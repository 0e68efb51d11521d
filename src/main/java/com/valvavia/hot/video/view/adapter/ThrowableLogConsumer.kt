/*
 * Single shared instance that shows a throwable's localized message through
 * MessageUtils.showDebugToast.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

object ThrowableLogConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        MessageUtils.showDebugToast(throwable.localizedMessage)
    }
}
