/*
 * Close handler for a popup that shows a Lottie animation. It dismisses the popup, stops the
 * animation and sets its view to GONE, so the view no longer takes layout space.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import android.widget.PopupWindow
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class LottieDismissClickListener(private val popupWindow: PopupWindow, private val lottieView: LottieAnimationView) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        popupWindow.dismiss()
        lottieView.cancelAnimation()
        lottieView.visibility = View.GONE
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
