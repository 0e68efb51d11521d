/*
 * Page-change listener that only logs the scrolled and selected positions under
 * FollowTabFragment.TAG.
 */
package com.valvavia.hot.video.view.fragment

import android.util.Log
import androidx.viewpager.widget.ViewPager

class TabPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Called repeatedly during a swipe, so one swipe logs many lines.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        Log.d(FollowTabFragment.TAG, "onPageScrolled: "+position)
    }

    override fun onPageSelected(position: Int) {
        Log.d(FollowTabFragment.TAG, "onPageSelected: "+position)
    }
}
