/*
 * Splash timer that allows an early exit from its first tick on and forces the exit when it
 * finishes.
 */
package com.valvavia.hot.video.view.activity

import android.os.CountDownTimer

/**
 * Splash countdown: when it ends, MainActivity is opened unless the activity has already jumped.
 */
class NewLandingCountDownTimer(
    private val activity: NewLandingActivity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Once the countdown runs, the first list's arrival ("wvsds") may end the splash early.
        activity.readyToJump = true
    }

    override fun onFinish() {
        // Both guards matter: jumped prevents a second MainActivity after an early jump, and
        // isFinishing skips the jump when the splash is already closing.
        if (!activity.jumped && !activity.isFinishing) {
            activity.jumpToMain()
        }
    }
}
