package com.valvavia.hot.video.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Posts work to the main (UI) thread, or runs it on a background thread with execute.
 */
object MainThreadPoster {
    private val handler = Handler(Looper.getMainLooper())
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    /**
     * Runs at once when already on the main thread, otherwise posts.
     */
    fun runOnMain(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    /**
     * Runs off the main thread (network, disk).
     */
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
