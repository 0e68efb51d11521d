/*
 * All five views are held so that this tap can clear stars lit earlier. With 1, only the first
 * star is lit and the button keeps the submit label, so submitting leads to the feedback form.
 */
package com.valvavia.hot.video

import android.view.View
import android.widget.Button
import android.widget.ImageView
import java.util.concurrent.atomic.AtomicInteger

/**
 * Star 1 of the rate popup: writes 1 into the shared rating that RateSubmitClick reads.
 */
internal class StarOneClick(
    private val s1: ImageView,
    private val s2: ImageView,
    private val s3: ImageView,
    private val s4: ImageView,
    private val s5: ImageView,
    private val button: Button,
    private val rating: AtomicInteger
) : View.OnClickListener {
    override fun onClick(v: View) {
        rating.set(1)
        showRating(1, arrayOf(s1, s2, s3, s4, s5), button)
    }
}
