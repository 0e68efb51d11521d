/*
 * Holds a nullable ArrayList of ProductModel entries, null until set.
 */
package com.valvavia.hot.video.model

/**
 * The products whose current period is open.
 */
class ProductListModel {
    var itemList: ArrayList<ProductModel>? = null
}
