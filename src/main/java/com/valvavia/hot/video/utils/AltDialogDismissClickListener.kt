/*
 * Click listener that closes the dialog it was built with, then reports the click to the Sensors
 * Data auto-track helper.
 */
package com.valvavia.hot.video.utils

import android.app.Dialog
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class AltDialogDismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
