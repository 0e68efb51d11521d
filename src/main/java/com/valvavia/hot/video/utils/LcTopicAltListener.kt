package com.valvavia.hot.video.utils

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Logs the same message as LcTopicListener, so the two lc failures look alike in the log.
 */
internal class LcTopicAltListener : OnCompleteListener<Void> {

    companion object {
        val instance = LcTopicAltListener()
    }

    override fun onComplete(task: Task<Void>) {
        if (!task.isSuccessful) {
            Log.w(AdManager.tag, "subscribeToTopic lc failed", task.exception)
        }
    }

}
