/*
 * Forwards a tap on the view it is set on to the activity's onAvatarTapped, then reports the click
 * to the Sensors Data tracking helper.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class AuthorDetailClickListener(private val activity: AuthorDetailActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        activity.onAvatarTapped()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
