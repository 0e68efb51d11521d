/*
 * Holds the call's result code and its optional message text.
 */
package com.valvavia.hot.video.model

/**
 * Answer of the device start-up call (device/load).
 */
class SettingsBean {
    var code: Int = 0
    var msg: String? = null
}
