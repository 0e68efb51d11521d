/*
 * Runs on every dismissal, whether by the OK button or otherwise, so the dimmed window is restored
 * each time.
 */
package com.valvavia.hot.video

import android.widget.PopupWindow

/**
 * Coin-limit tip popup closed: the window gets its full alpha back.
 */
internal class TipDismissListener(private val activity: MainActivity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        activity.restoreWindow()
    }
}
