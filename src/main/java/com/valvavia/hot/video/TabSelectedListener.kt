/*
 * Moves the pager only when it exists and is showing another page. The check skips a currentItem
 * change when a swipe already moved the pager and the tab is merely catching up.
 */
package com.valvavia.hot.video

import com.google.android.material.tabs.TabLayout

/**
 * Home tabs: a selected tab brings its page to the front.
 */
internal class TabSelectedListener(private val activity: MainActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val viewPager = activity.viewPager
        if (viewPager != null && viewPager.currentItem != tab.position) {
            viewPager.currentItem = tab.position
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
