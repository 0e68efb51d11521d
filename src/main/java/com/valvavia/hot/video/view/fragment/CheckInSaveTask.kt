/*
 * Runnable that calls saveCheckInData on the given WalletFragment with its current
 * check_in_reward.
 */
package com.valvavia.hot.video.view.fragment

internal class CheckInSaveTask(private val fragment: WalletFragment) : Runnable {
    override fun run() {
        this.fragment.saveCheckInData(this.fragment.check_in_reward)
    }
}
