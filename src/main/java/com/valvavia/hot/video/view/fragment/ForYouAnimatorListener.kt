/*
 * Listens to the For You page animation and hides the animation popup 200 ms after it ends.
 * Android also calls onAnimationEnd after a cancel, so a cancelled animation hides the popup too.
 */
package com.valvavia.hot.video.view.fragment

import android.animation.Animator
import com.valvavia.hot.video.utils.MainThreadPoster

class ForYouAnimatorListener internal constructor(fragment: ForYouFragment) : Animator.AnimatorListener {

    internal val fragment: ForYouFragment

    init {
        this.fragment = fragment
    }

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        //动画结束隐藏动画浮层
        MainThreadPoster.postDelayed(HideAnimationPopupTask(this), 200L)
    }


    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
