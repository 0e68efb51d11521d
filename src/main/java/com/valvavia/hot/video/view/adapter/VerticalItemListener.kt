/*
 * Callbacks a host implements to hear of category selection, tab clicks, retries, page changes and
 * the end of paging.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.valvavia.hot.video.model.TabListIndexModel

interface VerticalItemListener {
    fun onCategorySelected(tab: TabListIndexModel.Category, currentPage: Int)
    fun onTabClick(view: View, tab: TabListIndexModel.Category);
    fun onRetry();
    fun onPageSelected(pageNumber: Int);
    fun onPageEnd()
}
