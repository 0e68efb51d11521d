/*
 * All five views are held so that stars lit by a higher tap can be cleared. With 3, stars 1 to 3
 * are lit, 4 and 5 are cleared, and the submit label is kept, so submitting opens the feedback
 * form.
 */
package com.valvavia.hot.video

import android.view.View
import android.widget.Button
import android.widget.ImageView
import java.util.concurrent.atomic.AtomicInteger

/**
 * Star 3 of the rate popup: writes 3 into the shared rating that RateSubmitClick reads.
 */
internal class StarThreeClick(
    private val s1: ImageView,
    private val s2: ImageView,
    private val s3: ImageView,
    private val s4: ImageView,
    private val s5: ImageView,
    private val button: Button,
    private val rating: AtomicInteger
) : View.OnClickListener {
    override fun onClick(v: View) {
        rating.set(3)
        showRating(3, arrayOf(s1, s2, s3, s4, s5), button)
    }
}
