/*
 * Click handler of the splash skip button; it shares the jumped guard with the splash countdown
 * timers.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Skip button of the splash ad: opens MainActivity at once.
 */
internal class CloseClickListener(private val activity: NewLandingActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // The jumped check stops a tap that comes after the activity has already jumped from
        // opening MainActivity a second time.
        if (!activity.jumped) {
            activity.jumpToMain()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
