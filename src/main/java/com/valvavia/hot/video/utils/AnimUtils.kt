/*
 * One call builds three property animators on the same view and plays them as one set, so they
 * share a single duration and start together.
 */
package com.valvavia.hot.video.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Small view animations.
 */
object AnimUtils {
    /**
     * Shakes a view: it grows from scaleFrom to scaleTo and back while it rocks by +-degrees, in
     * duration milliseconds. A null view is ignored.
     */
    fun shakeView(view: View?, scaleFrom: Float, scaleTo: Float, degrees: Float, duration: Long) {
        if (view == null) {
            return
        }
        // The keyframes run from, to, from, to and end at 1f, so the view returns to normal size
        // even when scaleFrom is not 1; for example, 0.9 and 1.1 give two pulses around full size.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, scaleTo, scaleFrom, scaleTo, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, scaleTo, scaleFrom, scaleTo, 1f)
        // Four swings that end at 0 leave the view upright.
        val rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, -degrees, degrees, -degrees, degrees, 0f)
        val set = AnimatorSet()
        set.playTogether(scaleX, scaleY, rotation)
        set.duration = duration
        set.start()
    }
}
