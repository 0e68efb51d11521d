/*
 * Shows a CountBean's message as a debug toast and writes it to the debug log; the companion keeps
 * one shared instance for callers to reuse.
 */
package com.valvavia.hot.video.view.adapter

import android.util.Log
import com.valvavia.hot.video.model.CountBean
import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

class FailedCountConsumer<T> :
    Consumer<CountBean> {
    override fun accept(bean: CountBean) {
        MessageUtils.showDebugToast(bean.msg)
        Log.d(VideoListAdapter2.TAG, "accept: " + bean.msg)
    }

    companion object {
        val instance: FailedCountConsumer<Any> =
            FailedCountConsumer()
    }
}
