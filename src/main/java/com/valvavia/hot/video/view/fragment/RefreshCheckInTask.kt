/*
 * A runnable that asks WalletFragment to refresh its check-in state when it runs.
 */
package com.valvavia.hot.video.view.fragment

internal class RefreshCheckInTask internal constructor(private val fragment: WalletFragment) : Runnable {
    override fun run() {
        fragment.refreshCheckIn()
    }
}
