/*
 * Picks the largest unit the count reaches and prints one decimal in US format: 1,234 prints 1.2K
 * and 2,500,000 prints 2.5M.
 */
package com.valvavia.hot.video.utils

import java.util.Locale

/**
 * Short counts for the feed: 999, 1.2K, 3.4M.
 */
object CountFormatter {
    fun format(count: Int): String {
        return when {
            count >= 1_000_000 -> String.format(Locale.US, "%.1fM", count / 1_000_000.0)
            count >= 1_000 -> String.format(Locale.US, "%.1fK", count / 1_000.0)
            else -> count.toString()
        }
    }
}
