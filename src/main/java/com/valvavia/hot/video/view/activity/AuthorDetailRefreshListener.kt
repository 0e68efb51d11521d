/*
 * A swipe-to-refresh gesture only calls the activity's reload; the listener keeps no state of its
 * own.
 */
package com.valvavia.hot.video.view.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Refresh Listener
 */
internal class AuthorDetailRefreshListener(private val activity: AuthorDetailActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.reload()
    }
}
