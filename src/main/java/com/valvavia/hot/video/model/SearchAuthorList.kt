/*
 * Pairs a count with a nullable list of ListDataBean items, in the same shape as LikedListModel.
 */
package com.valvavia.hot.video.model

/**
 * The videos found for an author page url (third/video/list).
 */
class SearchAuthorList {
    var count: Int = 0
    var itemList: ArrayList<ListDataBean.ItemListBean>? = null
}
