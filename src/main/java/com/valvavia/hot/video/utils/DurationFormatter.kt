/*
 * Negative input is clamped to 0, and the digits are always US ones: 3725 seconds give 62:05 with
 * length 5 and 01:02:05 with length 8.
 */
package com.valvavia.hot.video.utils

import java.util.Locale

/**
 * Video durations (seconds) as clock text. length is the width of the text: 5 gives "mm:ss"
 * (minutes may pass 59), more gives "hh:mm:ss".
 */
object DurationFormatter {
    fun format(seconds: Int, length: Int): String {
        val total = if (seconds < 0) 0 else seconds
        return if (length <= 5) {
            String.format(Locale.US, "%02d:%02d", total / 60, total % 60)
        } else {
            String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
        }
    }
}
