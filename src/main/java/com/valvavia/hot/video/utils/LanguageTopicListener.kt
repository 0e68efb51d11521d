/*
 * Completion listener for the language topic subscription in FcmInitTask. It only logs a warning,
 * with the task's exception, when subscribing fails.
 */
package com.valvavia.hot.video.utils

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class LanguageTopicListener : OnCompleteListener<Void> {

    companion object {
        val instance = LanguageTopicListener()
    }

    override fun onComplete(task: Task<Void>) {
        if (!task.isSuccessful) {
            Log.w(AdManager.tag, "subscribeToTopic lc failed", task.exception)
        }
    }

}
