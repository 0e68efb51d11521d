/*
 * A single shared, stateless listener. Setting any click listener makes the card clickable, so its
 * taps stop there.
 */
package com.valvavia.hot.video

import android.view.View

/**
 * Set on the rate popup's card so taps on it are consumed and do not reach the dimmed area behind.
 */
internal class ContainerClickListener : View.OnClickListener {

    companion object {
        @JvmField
        val INSTANCE = ContainerClickListener()
    }

    override fun onClick(v: View) {
    }
}
