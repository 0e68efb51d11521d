/*
 * Holds the outcome code and the optional message of that request.
 */
package com.valvavia.hot.video.model

/**
 * Answer of a withdrawal request: code 0 means accepted, data is the text to show.
 */
class WithdrawBean {
    var code: Int = 0
    var data: String? = null
}
