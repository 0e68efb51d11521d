/*
 * Replays a page selection for whichever page the pager reports as first visible, so playback
 * starts without a scroll.
 */
package com.valvavia.hot.video.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Posted by ViewPagerListener once the pager has settled on its first page: plays the page now on
 * screen and preloads the next one, as a selection would.
 */
internal class PageSettledTask(private val listener: ViewPagerListener) : Runnable {
    override fun run() {
        // If the layout manager is not linear, the task ends without doing anything.
        val manager = listener.recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = manager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1, RecyclerView.NO_POSITION, when nothing is laid
        // out, so an empty list selects nothing.
        if (position >= 0) {
            listener.onPageSelected(position, false)
        }
    }
}
