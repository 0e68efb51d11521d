/*
 * Success handler for the author works request in list mode. It updates the paging state shared
 * with the activity (loadingPage, page, lastPageLoaded, infoLoaded) and passes the items on to
 * bindItems.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.ListDataBean
import io.reactivex.functions.Consumer

/**
 * Receives one page of the author's works. The start offset moves on by the number of items
 * received, and a page shorter than pageSize marks the end of the list (lastPageLoaded), which
 * stops scroll paging.
 */
internal class AuthorListConsumer(private val activity: AuthorDetailActivity) : Consumer<ListDataBean> {

    override fun accept(listDataBean: ListDataBean) {
        activity.swipeRefreshLayout?.isRefreshing = false
        // The request is over, so scrolling may ask for the next page.
        activity.loadingPage = false
        val list = listDataBean.itemList
        if (list != null && list.size > 0) {
            // page counts items, not pages: with 20 items per batch, two batches move it from 0 to
            // 40.
            activity.page += list.size
            activity.bindItems(ArrayList(list))
            // The header was filled from this batch; later batches leave it as it is.
            activity.infoLoaded = true
        }
        // A null list also ends paging, not only a short one.
        if (list == null || list.size < AuthorDetailActivity.pageSize) {
            activity.lastPageLoaded = true
        }
    }
}
