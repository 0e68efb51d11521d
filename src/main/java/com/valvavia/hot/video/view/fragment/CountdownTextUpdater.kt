/*
 * Runs on the main thread to show one countdown tick, built by CountdownTimerTask, in both the
 * daily and surprise labels as "Ready in :XhYmZs". When all three parts are zero, it first cancels
 * the fragment's timer, hides both labels, stores 0 under the countdown key and posts a bus event.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.hwangjr.rxbus.RxBus

internal class CountdownTextUpdater internal constructor(private val task: CountdownTimerTask, private val hours: Long, private val minutes: Long, private val seconds: Long) : Runnable {
    override fun run() {

        if (hours == 0L && minutes == 0L && seconds == 0L) {
            task.fragment.timer?.cancel()
            // Both labels are asserted non-null, so the fragment must have bound them before the
            // timer starts.
            task.fragment.dailyRemain!!.setVisibility(View.GONE)
            task.fragment.surpriseRemain!!.setVisibility(View.GONE)
            SpUtils.getDefault().putLong(AppConfig.Keys.countdownKey(), 0L, true)
            RxBus.get().post("fwvs", "2")
        }


        task.fragment.dailyRemain!!.setText(String.format("Ready in :%dh%dm%ds", hours, minutes, seconds))
        task.fragment.surpriseRemain!!.setText(String.format("Ready in :%dh%dm%ds", hours, minutes, seconds))
    }
}
