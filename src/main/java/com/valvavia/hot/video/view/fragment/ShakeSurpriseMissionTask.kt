/*
 * A runnable that shakes the action view of the first surprise mission row with the fragment's
 * shake animation, built with argument 5. Nothing happens if the list is unset or row 0 has no
 * view holder yet, for example before layout.
 */
package com.valvavia.hot.video.view.fragment

import com.valvavia.hot.video.view.adapter.TaskAdapter

internal class ShakeSurpriseMissionTask internal constructor(private val fragment: WalletFragment) : Runnable {
    override fun run() {
        val surpriseMission = fragment.surpriseMission
        if (surpriseMission != null) {
            val vh = surpriseMission.findViewHolderForAdapterPosition(0)
            if (vh != null) {
                (vh as TaskAdapter.ViewHolder).getActionView().startAnimation(fragment.shakeAnimation(5))
            }
        }
    }
}
