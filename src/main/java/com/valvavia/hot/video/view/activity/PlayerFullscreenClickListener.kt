/*
 * Switches the activity's player to fullscreen window mode, with false for both flags, then
 * records the click; a null player throws.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class PlayerFullscreenClickListener(private val owner: PlayerControlsHolder) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        owner.activity.player!!.startWindowFullscreen(owner.activity, false, false)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
