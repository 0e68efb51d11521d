/*
 * Runnable that appends a batch to the detail screen's list and notifies its adapter of only the
 * inserted range.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.ListDataBean

internal class AuthorListAppender(private val activity : AuthorDetailActivity,
                                  private val list: ArrayList<ListDataBean.ItemListBean>):Runnable {
    override fun run() {
        // The old size is the start index: with 8 items and 4 added, the notice is (8, 4).
        val size = activity.itemList.size
        activity.itemList.addAll(list)
        activity.workAdapter!!.notifyItemRangeInserted(size, list.size)
    }
}
