/*
 * Acts as an RxJava success handler for count results that does nothing with them.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.model.CountBean
import io.reactivex.functions.Consumer

internal object NoOpCountConsumer : Consumer<CountBean> {
    override fun accept(countBean: CountBean?) {

    }
}
