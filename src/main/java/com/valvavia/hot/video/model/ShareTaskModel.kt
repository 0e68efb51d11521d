/*
 * Carries only an integer result code and an optional text payload.
 */
package com.valvavia.hot.video.model

/**
 * Answer of the share task: code 0 means the share reward was granted, data is the text to show.
 */
class ShareTaskModel {
    var code: Int = 0
    var data: String? = null
}
