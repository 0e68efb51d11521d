/*
 * Wraps a nullable ArrayList of AwardOrderListBean, null until a response or caller sets it.
 */
package com.valvavia.hot.video.model

/**
 * This user's prize-draw orders.
 */
class MyOrderListModel {
    var itemList: ArrayList<AwardOrderListBean>? = null
}
