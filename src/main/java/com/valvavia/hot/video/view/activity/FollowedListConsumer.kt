/*
 * Applies one page of the followed list to FollowedFragment, then clears the loading guard and
 * stops the spinner in every branch.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.FollowedBean
import io.reactivex.functions.Consumer

internal class FollowedListConsumer(private val fragment: FollowedFragment) : Consumer<FollowedBean> {

    override fun accept(bean: FollowedBean) {
        if (bean != null && bean.itemList != null) {
            // An empty or missing page loads recommendations only while the list has no items yet;
            // a non-empty page hides the no-data views.
            if (bean.itemList.size > 0) {
                fragment.hideError()
                // Only the first page replaces the list; later pages are appended.
                val firstPage = fragment.start == 0
                // start grows by the number of items received, e.g. 30 items from offset 0 make
                // the next request start at 30.
                fragment.start += bean.itemList.size
                // When recommendations were shown, the followed items go below them, and the flag
                // is cleared so scrolling can page again.
                if (fragment.hasRecommend) {
                    fragment.adapter!!.addItems(bean.itemList)
                    fragment.hasRecommend = false
                } else if (firstPage) {
                    fragment.updateUi(bean.itemList)
                } else {
                    fragment.adapter!!.addItems(bean.itemList)
                }
            } else if (fragment.data.size == 0) {
                fragment.loadRecommend()
            }
        } else if (fragment.data.size == 0) {
            fragment.loadRecommend()
        }

        fragment.loadingPage = false
        fragment.swipe!!.isRefreshing = false
    }
}
