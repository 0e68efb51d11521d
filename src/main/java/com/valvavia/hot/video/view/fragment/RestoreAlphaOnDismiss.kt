/*
 * Undoes the dimmed background when a ForYouFragment popup closes. It sets the window alpha back
 * to 1 and clears FLAG_DIM_BEHIND, and does nothing if the fragment has no activity.
 */
package com.valvavia.hot.video.view.fragment

import android.view.WindowManager
import android.widget.PopupWindow

internal class RestoreAlphaOnDismiss(private val fragment: ForYouFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (fragment.activity != null) {
            val lp = fragment.activity!!.window.getAttributes()
            lp.alpha = 1f
            fragment.activity!!.window.setAttributes(lp)
            fragment.activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
