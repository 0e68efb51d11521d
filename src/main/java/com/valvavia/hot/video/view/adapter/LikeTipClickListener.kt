/*
 * Handles the like snackbar's view action by posting SHOW_LIKE on the RxBus; the private
 * constructor leaves the companion instance as the only one.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.hwangjr.rxbus.RxBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class LikeTipClickListener private constructor() : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        RxBus.get().post("SHOW_LIKE", "sdf")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {
        val instance = LikeTipClickListener()
    }
}
