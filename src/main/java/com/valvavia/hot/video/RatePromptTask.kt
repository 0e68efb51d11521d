/*
 * Wraps the showing of the rate popup in a Runnable, so it can be posted and run later.
 */
package com.valvavia.hot.video

/**
 * Posted 2 s after the second play to show the rate popup.
 */
internal class RatePromptTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.showRatePopup()
    }
}
