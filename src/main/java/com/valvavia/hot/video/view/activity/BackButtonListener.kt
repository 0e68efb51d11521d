/*
 * Click handler for the author screen's back button.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Closes the author screen, then reports the click to Sensors.
 */
internal class BackButtonListener(private val activity: AuthorDetailActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // finish only schedules the close, so the tracking call after it still runs with the
        // clicked view.
        activity.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
