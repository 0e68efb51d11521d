/*
 * Only the end of the progress animation is handled. The fragment's animation view is reset to
 * progress 0, stopped and hidden, and then the string 2 is posted on RxBus with the tag wwrts.
 */
package com.valvavia.hot.video.view.fragment

import android.animation.Animator
import android.view.View
import com.hwangjr.rxbus.RxBus

class ProgressAnimatorListener(private val fragment: ForYouFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.animation!!.setProgress(0f)
        fragment.animation!!.cancelAnimation()
        fragment.animation!!.visibility = View.GONE
        RxBus.get().post("wwrts", "2")
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
