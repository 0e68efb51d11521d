/*
 * Each tab's view gets its own listener, fixed to one index. A click passes that index to
 * MainActivity.selectTab.
 */
package com.valvavia.hot.video

import android.view.View

/**
 * Tap on a home tab's custom view (the view consumes the click, so the tab itself never sees it):
 * selects tab index and logs the tab event.
 */
internal class TabClickListener(private val activity: MainActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.selectTab(index)
    }
}
