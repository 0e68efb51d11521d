/*
 * Only failed subscriptions are logged, under AdManager's tag; a success stays silent.
 */
package com.valvavia.hot.video.utils

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Logs the same message as LanguageTopicListener, so the two failures look alike in the log.
 */
internal class LanguageCountryTopicListener : OnCompleteListener<Void> {

    companion object {
        /**
         * One shared instance is enough, since the listener keeps no state between tasks.
         */
        val instance = LanguageCountryTopicListener()
    }

    override fun onComplete(task: Task<Void>) {
        if (!task.isSuccessful) {
            Log.w(AdManager.tag, "subscribeToTopic lc failed", task.exception)
        }
    }

}
