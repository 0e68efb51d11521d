/*
 * A subscriber for counter requests whose reply is dropped on arrival; it holds no state, so one
 * shared instance serves every caller.
 */
package com.valvavia.hot.video.view.fragment

import com.valvavia.hot.video.model.CountBean
import io.reactivex.functions.Consumer

/** 空的计数消费者，用于处理计数结果 */
internal class EmptyCountConsumer internal constructor() : Consumer<CountBean> {
    @Throws(Exception::class)
    override fun accept(countBean: CountBean) {
        // 空实现
    }

    companion object {

        val instance = EmptyCountConsumer()
    }
}
