package com.valvavia.hot.video.view.fragment

import com.google.android.material.tabs.TabLayout

/**
 * All three callbacks are empty, so tab events trigger nothing.
 */
class TabSelectedListener : TabLayout.c_2 {
    override fun c(tab: TabLayout.Tab) {
    }

    override fun a(tab: TabLayout.Tab) {
    }

    override fun b(tab: TabLayout.Tab) {
    }
}
