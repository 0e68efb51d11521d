/*
 * Holds a response code and an optional data block; the coin balance and the exchange rule stay
 * null or 0 until filled.
 */
package com.valvavia.hot.video.model

/**
 * The wallet settings: the user's coin balance and the withdrawal unit (coins needed per unit,
 * the amount one unit pays out).
 */
class SettingModel {
    var code: Int = 0
    var data: DataBean? = null

    class DataBean {
        var coins: Int = 0
        var currency: CurrencyBean? = null
    }

    class CurrencyBean {
        var coins: Int = 0
        var amount: String? = null
    }
}
