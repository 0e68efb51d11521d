/*
 * Sets the listener's ad view width to MATCH_PARENT; AuthorDetailAdListener.onAdLoaded posts it
 * once the view is attached.
 */
package com.valvavia.hot.video.view.activity

import android.view.ViewGroup

internal class AdViewWidthRunnable(private val listener: AuthorDetailAdListener) : Runnable {

    override fun run() {
        listener.adView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
