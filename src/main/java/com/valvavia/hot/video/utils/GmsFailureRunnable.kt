/*
 * Reports a failed Google Play services Task in a toast, shown only when AppConfig says debug.
 */
package com.valvavia.hot.video.utils

import com.google.android.gms.tasks.Task

internal class GmsFailureRunnable(private val task: Task<*>) : Runnable {
    override fun run() {
        // task.exception may be null, in which case the text ends in "null".
        MessageUtils.showDebugToast("Failed GP services:" + task.exception.toString())
    }
}
