/*
 * Calls WalletFragment.resetWindow whenever the popup this listener is set on is dismissed.
 */
package com.valvavia.hot.video.view.fragment

import android.widget.PopupWindow

internal class WalletWindowDismissListener(private val walletFragment: WalletFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        walletFragment.resetWindow()
    }
}
