/*
 * All five views are held so that stars lit by an earlier tap can be cleared. With 2, stars 1 and
 * 2 are lit, the other three are cleared, and the submit label is kept, so submitting opens the
 * feedback form.
 */
package com.valvavia.hot.video

import android.view.View
import android.widget.Button
import android.widget.ImageView
import java.util.concurrent.atomic.AtomicInteger

/**
 * Star 2 of the rate popup: writes 2 into the shared rating that RateSubmitClick reads.
 */
internal class StarTwoClick(
    private val s1: ImageView,
    private val s2: ImageView,
    private val s3: ImageView,
    private val s4: ImageView,
    private val s5: ImageView,
    private val button: Button,
    private val rating: AtomicInteger
) : View.OnClickListener {
    override fun onClick(v: View) {
        rating.set(2)
        showRating(2, arrayOf(s1, s2, s3, s4, s5), button)
    }
}
