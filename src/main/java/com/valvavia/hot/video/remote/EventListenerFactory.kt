/*
 * Numbers each OkHttp call from 1 upward and gives it a CallEventListener with its URL, its start
 * time in nanoseconds and whether it is a tab-load request.
 */
package com.valvavia.hot.video.remote

import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.EventListener

class EventListenerFactory : EventListener.Factory {
    /**
     * Atomic, so concurrent calls get distinct numbers.
     */
    private val callCounter = AtomicLong(1)

    override fun create(call: Call): EventListener {
        val index = callCounter.getAndIncrement()
        val url = call.request().url().toString()
        val isUpdate = url.contains("index/tab/load")
        return CallEventListener(index, call.request().url(), System.nanoTime(), isUpdate)
    }
}
