/*
 * A timer task that counts down a shared one-element array of seconds and posts the split time to
 * the main thread.
 */
package com.valvavia.hot.video.view.fragment

import java.util.TimerTask
import com.valvavia.hot.video.utils.MainThreadPoster

class CountdownTimerTask internal constructor(internal val fragment: WalletFragment, private val remaining: LongArray) : TimerTask() {
    override fun run() {
        // The array is changed in place, so its owner sees the remaining seconds; for example,
        // 3725 becomes 3724, which gives 1h 2m 4s.
        remaining[0]--
        val hour = remaining[0] / 60 / 60 % 60
        val minute = remaining[0] / 60 % 60
        val second = remaining[0] % 60
        MainThreadPoster.post(CountdownTextUpdater(this, hour, minute, second));
    }
}
