/*
 * When the popup is dismissed, it resets WalletFragment's window and cancels the fragment's
 * animation if one exists.
 */
package com.valvavia.hot.video.view.fragment

import android.widget.PopupWindow

internal class WalletDismissListener(private val fragment: WalletFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        fragment.resetWindow()
        fragment.animation?.cancelAnimation()
    }
}
