/*
 * On a failed followed-list fetch, clears the paging guard and stops the refresh spinner without
 * changing the list.
 */
package com.valvavia.hot.video.view.activity

import io.reactivex.functions.Consumer

internal class FollowedErrorConsumer(private val fragment: FollowedFragment) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        fragment.loadingPage = false
        fragment.swipe!!.isRefreshing = false
    }
}
