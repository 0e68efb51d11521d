package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

/**
 * Rx error consumer that shows the throwable's localized message as a debug toast.
 */
object ThrowableLogger: Consumer<Throwable>{
    override fun accept(e: Throwable) {
        MessageUtils.showDebugToast(e.localizedMessage)
    }
}
