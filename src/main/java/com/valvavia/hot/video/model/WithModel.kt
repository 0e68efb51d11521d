/*
 * Holds a total count and a nullable list of feed items for one page.
 */
package com.valvavia.hot.video.model

/**
 * A page of the home list (index/tab/home).
 */
class WithModel {
    var count: Int = 0
    var itemList: ArrayList<ListDataBean.ItemListBean>? = null
}
