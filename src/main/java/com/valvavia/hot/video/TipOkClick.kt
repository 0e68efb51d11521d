/*
 * Dismisses the tip popup only if MainActivity still holds one. A null popup makes the tap do
 * nothing.
 */
package com.valvavia.hot.video

import android.view.View

/**
 * OK button of the coin-limit tip popup.
 */
internal class TipOkClick(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.getTipPopup()?.dismiss()
    }
}
