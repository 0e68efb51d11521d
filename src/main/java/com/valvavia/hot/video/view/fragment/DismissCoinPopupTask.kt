/*
 * A Runnable that dismisses ForYouFragment's coin popup; coinPopu must be non-null when it runs.
 */
package com.valvavia.hot.video.view.fragment

internal class DismissCoinPopupTask(private val fragment: ForYouFragment) : Runnable {
    override fun run() {
        fragment.coinPopu!!.dismiss()
    }
}
