/*
 * Tells single taps from double taps by the time between clicks, using timestamps kept on
 * FollowTabFragment and shared by all tabs. Within 200 ms, the pending single-tap message (what 1)
 * is removed and what 2 is sent at once. Otherwise, what 1 is posted after 10 ms.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Message
import android.view.View

internal class TabDoubleClickListener(private val fragment: FollowTabFragment, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        this.fragment.mLastTime = this.fragment.mCurTime
        this.fragment.mCurTime = System.currentTimeMillis()
        if (this.fragment.mCurTime - this.fragment.mLastTime < 200) {
            // Zeroing both times makes a third quick click count as a new first click, not as
            // another double tap.
            this.fragment.mCurTime = 0
            this.fragment.mLastTime = 0
            this.fragment.handler.removeMessages(1)
            val msg = Message.obtain()
            msg.what = 2
            msg.arg1 = this.position
            this.fragment.handler.sendMessage(msg)
        } else {
            val msg = Message.obtain()
            msg.what = 1
            msg.arg1 = this.position
            this.fragment.handler.sendMessageDelayed(msg, 10)
        }
    }
}
