/*
 * Each item records the destination email, coins spent, amount, status text and creation time of
 * one request.
 */
package com.valvavia.hot.video.model

/**
 * The user's withdrawal requests, newest first.
 */
class WithdrawHistoryBean {
    var code: Int = 0
    var data: ArrayList<ItemBean>? = null

    class ItemBean {
        var email: String? = null
        var coins: Int = 0
        var amount: String? = null
        var status: String? = null
        var createTime: Long = 0
    }
}
