/*
 * Null-safe on swipeRefreshLayout, so it does nothing when the activity holds no layout.
 */
package com.valvavia.hot.video.view.activity

/**
 * Ends the mode-22 pull-to-refresh: the profile is not fetched again, so only the spinner stops.
 */
internal class StopRefreshRunnable(private val activity: AuthorDetailActivity) : Runnable {
    override fun run() {
        activity.swipeRefreshLayout?.isRefreshing = false
    }
}
