/*
 * Posted for later to clear MainActivity's exit-pressed flag, so that a later BACK starts over.
 */
package com.valvavia.hot.video

/**
 * Ends the 2 s double-back window opened by the first BACK press.
 */
internal class ExitResetTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.updateExitPressed(false)
    }
}
