/*
 * Handles messages from TabDoubleClickListener. what 1 and any unknown code call jumpTab(arg1) on
 * the fragment; what 2 does nothing.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Handler
import android.os.Message

class TabJumpHandler(private val fragment: FollowTabFragment) : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            1 -> this.fragment.jumpTab(msg.arg1)
            2 -> {
            }
            else -> this.fragment.jumpTab(msg.arg1)
        }
    }
}
