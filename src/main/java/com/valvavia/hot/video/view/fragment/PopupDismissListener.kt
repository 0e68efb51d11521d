/*
 * Dismiss listener that calls resetWindow() on the IntroductionFragment each time the popup
 * closes.
 */
package com.valvavia.hot.video.view.fragment

import android.widget.PopupWindow

internal class PopupDismissListener(private val fragment: IntroductionFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        this.fragment.resetWindow()
    }
}
