/*
 * Consumer that accepts a CountBean and does nothing with it.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.CountBean

import io.reactivex.functions.Consumer

internal object EmptyCountConsumer: Consumer<CountBean> {
    override fun accept(t: CountBean?) {
        // The result is ignored.
    }
}
