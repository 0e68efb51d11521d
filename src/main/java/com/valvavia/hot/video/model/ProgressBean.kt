/*
 * Holds a check-in response: an int code and a nullable DataBean with the run length, next reward,
 * coin balance and next check-in time.
 */
package com.valvavia.hot.video.model

/**
 * The daily check-in progress of this user.
 */
class ProgressBean {
    var code: Int = 0
    /**
     * Stays null until set, so day or coins can only be read after a null check.
     */
    var data: DataBean? = null

    /**
     * day: days checked in so far in the current run; reward: coins of the next check-in;
     * coins: the user's balance; nextTime: when the next check-in opens (epoch ms, 0 = now).
     */
    class DataBean {
        var day: Int = 0
        var reward: Int = 0
        var coins: Int = 0
        var nextTime: Long = 0
    }
}
