/*
 * Only onPageSelected acts. ViewPager fires it both for swipes and for code that changes
 * currentItem, so a tab tap that moves the pager through TabSelectedListener is logged here too.
 */
package com.valvavia.hot.video

import androidx.viewpager.widget.ViewPager

/**
 * Home pager: every page that becomes current is logged as a page view.
 */
internal class TabPageChangeListener(private val activity: MainActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.logPageView(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
