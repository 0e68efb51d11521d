/*
 * Hides the activity's dialog when one exists and is showing; otherwise it does nothing.
 */
package com.valvavia.hot.video.view.activity

internal class PlayerDialogHider(private val activity: PlayerActivity) : Runnable {

    override fun run() {
        activity.dialog?.let {
            if (it.isShowing) {
                it.hide()
            }
        }
    }
}
