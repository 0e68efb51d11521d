/*
 * Closes DownloadActivity on click with MainActivity.rateResultCode as its result, then reports
 * the click to Sensors Data tracking.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.valvavia.hot.video.MainActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class DownloadCloseClickListener(private val activity: DownloadActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // The result is set before finish() so the caller receives MainActivity.rateResultCode.
        activity.setResult(MainActivity.rateResultCode)
        activity.finish()
        // Tracking runs after finish() has been requested, so the click is still recorded while
        // the activity closes.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
