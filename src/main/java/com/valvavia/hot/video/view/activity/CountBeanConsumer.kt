/*
 * Accepts CountBean values from an Rx stream and discards them, because accept has an empty body.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.CountBean
import io.reactivex.functions.Consumer

internal object CountBeanConsumer : Consumer<CountBean> {
    override fun accept(countBean: CountBean) {}
}
