/*
 * Ends a LandingAdActivity when its countdown runs out. onFinish calls completeAd unless adJumped
 * shows that the page was already completed, and onTick does nothing.
 */
package com.valvavia.hot.video.view.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer

class LandingCountDownTimer(
    private val activity: LandingAdActivity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        if (!activity.adJumped) {
            activity.completeAd()
        }
    }
}
