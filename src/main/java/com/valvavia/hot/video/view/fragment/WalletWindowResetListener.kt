/*
 * Runs WalletFragment.resetWindow each time the popup it is set on closes.
 */
package com.valvavia.hot.video.view.fragment

import android.widget.PopupWindow

internal class WalletWindowResetListener(private val walletFragment: WalletFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        walletFragment.resetWindow()
    }
}
