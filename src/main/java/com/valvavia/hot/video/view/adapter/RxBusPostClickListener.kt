/*
 * Posts a fixed string event on RxBus under a fixed tag when clicked, then runs the Sensors Data
 * click hook. FollowResponseConsumer uses it as its snackbar action.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.hwangjr.rxbus.RxBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object RxBusPostClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        RxBus.get().post("svww", "sdf")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
