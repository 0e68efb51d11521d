/*
 * The back control pauses the activity's player and then finishes the activity; a null player
 * makes the !! throw before finishing.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class PlayerBackClickListener(private val owner: PlayerControlsHolder) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        owner.activity.player!!.onVideoPause()
        owner.activity.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
