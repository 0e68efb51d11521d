/*
 * Pairs a count with a nullable list of feed items, reusing ListDataBean's item type.
 */
package com.valvavia.hot.video.model

/**
 * A page of the videos this user liked.
 */
class LikedListModel {
    var count: Int = 0
    var itemList: ArrayList<ListDataBean.ItemListBean>? = null
}
