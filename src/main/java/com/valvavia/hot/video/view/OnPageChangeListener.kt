package com.valvavia.hot.video.view

/**
 * Page events of a ViewPagerLayoutManager: the first page laid out, a page leaving the screen
 * (isNext when the list moved forward) and a page settling as the current one (bottom when it is the
 * last).
 */
interface OnPageChangeListener {

    fun onInitComplete()

    fun onPageRelease(isNext: Boolean, position: Int)

    fun onPageSelected(position: Int, bottom: Boolean)
}
