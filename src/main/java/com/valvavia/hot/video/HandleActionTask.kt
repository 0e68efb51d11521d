/*
 * Carries the action string into a Runnable. toInt throws NumberFormatException if the action is
 * not a decimal number.
 */
package com.valvavia.hot.video

import com.valvavia.hot.video.view.fragment.ForYouFragment

/**
 * Posted by the SHOW_ACTION handler once the pager is back on For You: plays the guide for the
 * action ("2" or "3").
 */
internal class HandleActionTask(private val action: String, private val fragment: ForYouFragment) : Runnable {
    override fun run() {
        fragment.showPlay(action.toInt())
    }
}
