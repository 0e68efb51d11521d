/*
 * A delayed runnable posted by ForYouAnimatorListener that hides the fragment's animation popup.
 */
package com.valvavia.hot.video.view.fragment

internal class HideAnimationPopupTask internal constructor(private val listener: ForYouAnimatorListener) : Runnable {
    override fun run() {
        listener.fragment.hideAnimationPopu()
    }
}
