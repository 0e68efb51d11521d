/*
 * Only writes a debug log when the broadcast arrives. No app state changes, and the intent's
 * extras are not read.
 */
package com.valvavia.hot.video.hack

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Callback of ShortcutManagerCompat.requestPinShortcut: the launcher sends it once the home-screen
 * shortcut has been pinned.
 */
class ShortCutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "shortcut pinned")
    }

    companion object {
        private const val TAG = "ShortCutReceiver"
    }
}
