/*
 * Dismisses the author screen's native ad when its close button is tapped.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.video.download.status.chosen.R

/**
 * Hides the native ad of the author screen with its close button, and gives back the orientation
 * that was locked while the ad was shown.
 */
internal class CloseAdClickListener(private val activity: AuthorDetailActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Both views are looked up by id on every click, and a missing view is skipped by the safe
        // call.
        activity.findViewById<View>(R.id.native_ad_container)?.visibility = View.GONE
        activity.findViewById<View>(R.id.close)?.visibility = View.GONE
        activity.requestedOrientation = activity.savedOrientation
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
