/*
 * Main-thread cleanup step of the profile load; it touches only the refresh spinner and
 * hideLoading.
 */
package com.valvavia.hot.video.view.activity

/**
 * Runs on the main thread once the profile load has ended, with or without media: the spinner
 * and the loading dialog are closed.
 */
internal class LoadEndedRunnable(private val activity: AuthorDetailActivity) : Runnable {
    override fun run() {
        activity.swipeRefreshLayout?.isRefreshing = false
        activity.hideLoading()
    }
}
