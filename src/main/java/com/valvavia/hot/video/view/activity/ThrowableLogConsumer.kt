/*
 * Consumer that prints the stack trace of each throwable it receives.
 */
package com.valvavia.hot.video.view.activity

import io.reactivex.functions.Consumer

internal object ThrowableLogConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        t!!.printStackTrace()
    }
}
