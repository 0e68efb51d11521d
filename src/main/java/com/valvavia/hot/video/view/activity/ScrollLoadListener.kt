/*
 * The check runs on scroll state changes rather than on each scroll delta, and requests pages
 * through FollowedFragment.load().
 */
package com.valvavia.hot.video.view.activity

import androidx.recyclerview.widget.RecyclerView

// Loads the next page once the last item of the list has become visible.
class ScrollLoadListener(private val fragment: FollowedFragment) : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
    private var lastVisiblePosition = 0
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (fragment.linearManager != null) {
            lastVisiblePosition = fragment.linearManager!!.findLastVisibleItemPosition()
            // With 30 items, a last visible position of 29 triggers a load. With an empty list the
            // bound is -1, so any position passes.
            if (lastVisiblePosition >= fragment.data.size - 1) {
                // A pending load or shown recommendations block any further request.
                if (fragment.loadingPage || fragment.hasRecommend) return
                fragment.loadingPage = true
                fragment.load()
            }
        }
    }

}
