/*
 * Adding keeps one entry per activity, and the list holds strong references until removeActivity
 * is called.
 */
package com.valvavia.hot.video.utils

import android.app.Activity

/**
 * The app's live activities, in creation order.
 */
object ActivityTracker {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }
}
