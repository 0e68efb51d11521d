/*
 * Only selection does anything: the tab's position goes straight to showTab, while unselect and
 * reselect are empty, so tapping the current tab again has no effect.
 */
package com.valvavia.hot.video.view.activity

import com.google.android.material.tabs.TabLayout

/**
 * Switches the search results between the video list (tab 0) and the author pages (tab 1).
 */
internal class SearchTabListener(private val activity: SearchActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.showTab(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
