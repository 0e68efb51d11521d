/*
 * Drives the skip button label and the automatic exit from the splash ad.
 */
package com.valvavia.hot.video.view.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer

/**
 * Countdown shown on the skip button while the splash ad is up; MainActivity is opened when it
 * ends unless the activity has already jumped.
 */
class CloseCountDownTimer(
    private val activity: NewLandingActivity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * millisUntilFinished is divided as a Long, so partial seconds are cut off rather than
     * rounded.
     */
    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        // For example, 3500 ms left shows "Skip 3".
        activity.closeButton?.text = "Skip " + millisUntilFinished / 1000
    }

    override fun onFinish() {
        // isFinishing keeps a timer that outlives a closing activity from starting MainActivity.
        // jumped prevents a second jump after a skip tap.
        if (!activity.jumped && !activity.isFinishing) {
            activity.jumpToMain()
        }
    }
}
