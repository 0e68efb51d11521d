/*
 * Both fields start at 0, so absent keys read as code 0 with 0 coins.
 */
package com.valvavia.hot.video.model

/**
 * Answer of the free-coins task: code 0 means granted, data is the number of coins given.
 */
class FreeBonus {
    var code: Int = 0
    var data: Int = 0
}
