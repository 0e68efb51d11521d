package com.valvavia.hot.video.view.fragment

/**
 * Posted by ForYouAnimatorListener after an animation ends; hides the fragment's animation popup.
 */
internal class HideAnimationPopupTask internal constructor(private val fragment: ForYouAnimatorListener) : Runnable {
    override fun run() {
        fragment.fragment.hideAnimationPopu()
    }
}
