/*
 * Wires the player's own back and fullscreen buttons to listeners that reach the activity through
 * this holder.
 */
package com.valvavia.hot.video.view.activity

/**
 * Holds the player screen's own controls: the player's back button pauses and closes the screen,
 * its fullscreen button opens the full-screen window.
 */
internal class PlayerControlsHolder(val activity: PlayerActivity) {
    init {
        // activity.player must already be set. Buttons that are null are skipped.
        val player = activity.player!!
        player.backButton?.setOnClickListener(PlayerBackClickListener(this))
        player.fullscreenButton?.setOnClickListener(PlayerFullscreenClickListener(this))
    }
}
