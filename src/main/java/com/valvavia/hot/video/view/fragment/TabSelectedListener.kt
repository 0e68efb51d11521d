/*
 * Tab selection listener whose three callbacks are empty, so attaching it changes no tab behavior.
 */
package com.valvavia.hot.video.view.fragment

import com.google.android.material.tabs.TabLayout

class TabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
