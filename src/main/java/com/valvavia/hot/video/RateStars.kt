/*
 * Draws a chosen rating. With count 3, the loop lights indexes 0 to 2, clears 3 and 4, and the
 * button keeps the submit label. Count 4 switches the button to the store label.
 */
package com.valvavia.hot.video

import android.widget.Button
import android.widget.ImageView
import com.video.download.status.chosen.R

/**
 * Shared by the five star listeners of the rate popup: stars 1..count are lit, the rest are
 * cleared, and the submit button names what it will do (4 and 5 stars go to the store).
 */
internal fun showRating(count: Int, stars: Array<ImageView>, button: Button) {
    for (i in stars.indices) {
        stars[i].setImageResource(if (i < count) R.drawable.rate_star_on else R.drawable.rate_star_off)
    }
    button.setText(if (count >= 4) R.string.rate_on_store else R.string.lbl_rate_submit)
}
