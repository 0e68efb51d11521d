/*
 * Dismisses the popup only if MainActivity still holds one. A null ratePopup makes the tap do
 * nothing.
 */
package com.valvavia.hot.video

import android.view.View

/**
 * "Next time" link of the rate popup: closes it without rating, so it can come back on a later
 * launch.
 */
internal class NextClick(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.ratePopup?.dismiss()
    }
}
