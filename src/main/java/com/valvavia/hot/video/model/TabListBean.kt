/*
 * Holds the tab categories as a nullable list of shared Category objects.
 */
package com.valvavia.hot.video.model

/**
 * The home tabs (index/tab/list).
 */
class TabListBean {
    var itemList: ArrayList<TabListIndexModel.Category>? = null
}
