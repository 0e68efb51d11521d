/*
 * Holds a nullable ArrayList of AwardOrderListBean, null until set.
 */
package com.valvavia.hot.video.model

/**
 * The drawn periods of a product, with their winners.
 */
class ProductHistoryAwardModel {
    var itemList: ArrayList<AwardOrderListBean>? = null
}
