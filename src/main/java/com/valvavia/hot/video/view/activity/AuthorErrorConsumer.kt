/*
 * Error handler of the author works page request: it logs the stack trace and puts the activity
 * back into an idle state.
 */
package com.valvavia.hot.video.view.activity

import io.reactivex.functions.Consumer

/**
 * A failed page request stops the spinner and clears the pending flag, so scrolling can retry.
 */
internal class AuthorErrorConsumer(private val activity: AuthorDetailActivity) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        activity.swipeRefreshLayout?.isRefreshing = false
        activity.loadingPage = false
    }
}
