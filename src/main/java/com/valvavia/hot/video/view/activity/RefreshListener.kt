/*
 * Forwards a swipe-to-refresh gesture to FollowedFragment.refresh(), which restarts paging from
 * offset 0.
 */
package com.valvavia.hot.video.view.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class RefreshListener(private val fragment: FollowedFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.refresh()
    }
}
