/*
 * Click listener for createTextDialog's OK button: it dismisses its dialog, then passes the
 * clicked view to the Sensors Data auto-track helper.
 */
package com.valvavia.hot.video.utils

import android.app.Dialog
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class DialogDismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
