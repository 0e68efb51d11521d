/*
 * Skip button handler for LandingAdActivity.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Skip button of the landing ad page: closes it at once (the countdown then does nothing).
 */
internal class LandingAdCloseClickListener(private val activity: LandingAdActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // adJumped guards completeAd, so a tap after the ad has already completed only records the
        // click.
        if (!activity.adJumped) {
            activity.completeAd()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
