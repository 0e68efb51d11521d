/*
 * One stateless instance serves every title bar. The private constructor forces callers to use
 * INSTANCE, which JvmField exposes to Java callers as a plain static field. Its only work is
 * reporting the click to the tracker.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Shared listener for the title bar of the author screen. It only takes the click, so taps on
 * the title bar do not reach the views below it.
 */
class TitleBarClickSink private constructor() : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {
        @JvmField
        val INSTANCE = TitleBarClickSink()
    }
}
