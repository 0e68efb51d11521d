/*
 * Error branch of the count request's subscription. Logging under VideoListAdapter2's TAG keeps
 * these lines with the adapter's own logs.
 */
package com.valvavia.hot.video.view.adapter

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Logs a failed count request. Nothing is retried and the user is not told.
 */
internal class CountErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.e(VideoListAdapter2.TAG, "count onError: ", throwable)
    }
}
