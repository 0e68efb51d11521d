/*
 * Each listener is built for one call with its id, url and start time, so all of its lines share
 * one clock and can be grouped by id. Only the six lifecycle points overridden here print; the
 * other EventListener callbacks keep their empty defaults. An OkHttp call ends in either callEnd
 * or callFailed, so each logged sequence closes with one of the two.
 */
package com.valvavia.hot.video.remote

import android.util.Log
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.Response

/**
 * Logs the timing of one HTTP call: each step is printed with the milliseconds elapsed since the
 * call started. Calls of the home update request (index/tab/load) are logged under their own tag.
 */
class CallEventListener(
        private val callId: Long,
        private val url: HttpUrl,
        private val callStartNanos: Long,
        private val isUpdate: Boolean
) : EventListener() {

    private fun printEvent(name: String) {
        // nanoTime is monotonic, so changes to the wall clock do not skew the result; 2,500,000 ns
        // after the start prints 2ms, because the value is truncated.
        val elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - callStartNanos)
        Log.d(if (isUpdate) UPDATE_TAG else TAG, "$callId ${elapsedMs}ms $name $url")
    }

    override fun callStart(call: Call) {
        printEvent("callStart")
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        printEvent("dnsEnd")
    }

    override fun connectionAcquired(call: Call, connection: okhttp3.Connection) {
        printEvent("connectionAcquired")
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        printEvent("responseHeadersEnd ${response.code()}")
    }

    override fun callEnd(call: Call) {
        printEvent("callEnd")
    }

    override fun callFailed(call: Call, ioe: IOException) {
        // The message can be null, which prints as the word null.
        printEvent("callFailed ${ioe.message}")
    }

    companion object {
        private const val TAG = "CallEvent"
        private const val UPDATE_TAG = "CallEventUpdate"

        /**
         * One numbered listener per call.
         */
        fun factory(): EventListener.Factory {
            return EventListenerFactory()
        }
    }
}
