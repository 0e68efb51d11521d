/*
 * Logs which part of a native ad was pressed, under the search screen's tag, and never consumes
 * the touch.
 */
package com.valvavia.hot.video.view.activity

import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.video.download.status.chosen.R

internal object NativeAdTouchLogger : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            when (view.id) {
                R.id.native_ad_call_to_action -> Log.d(SearchActivity.TAG, "Call to action button clicked")
                R.id.native_ad_media -> Log.d(SearchActivity.TAG, "Main image clicked")
                else -> Log.d(SearchActivity.TAG, "Other ad component clicked")
            }
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // receives it.
        return false
    }
}
