/*
 * Runs on every dismissal, so the alpha is restored and onRateFinished is called whether or not
 * the user rated.
 */
package com.valvavia.hot.video

import android.widget.PopupWindow

/**
 * Rate popup closed (by any path): the window gets its full alpha back.
 */
internal class RatePopupDismissListener(private val activity: MainActivity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        activity.restoreWindow()
        activity.onRateFinished()
    }
}
