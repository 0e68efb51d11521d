/*
 * Plain Kotlin holder whose ids and times are Long and counts Int, all starting at 0, and whose
 * strings start null until set.
 */
package com.valvavia.hot.video.model

/**
 * A prize-draw product in one of its periods: price per participation in coins, how many
 * participations the period needs and has, and, once drawn, its prize status and winning number.
 */
class ProductModel {
    var productId: Long = 0
    var productName: String? = null
    var imageUrl: String? = null
    var imageDesc: String? = null
    var showType: String? = null
    var periodId: Long = 0
    var periodIndex: Int = 0
    var price: Int = 0
    var totalTimes: Int = 0
    /**
     * Worked case: totalTimes 100 with joinTimes 37 leaves 63 participations before the period
     * fills.
     */
    var joinTimes: Int = 0
    var endTime: Long = 0
    var prizeStatus: String? = null
    var awardNumber: String? = null
}
