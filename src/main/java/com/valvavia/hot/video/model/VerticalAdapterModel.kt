package com.valvavia.hot.video.model

/**
 * One page of the for-you vertical pager: a category, its items and the horizontal page last
 * selected in it.
 */
class VerticalAdapterModel(var tab: TabListIndexModel.Category, var data: ArrayList<ListDataBean.ItemListBean>) {
    /**
     * Page of the horizontal list to show when this category is bound again; starts at the first.
     */
    var current: Int = 0
}
