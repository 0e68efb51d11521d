/*
 * A click listener that steps through two Lottie animations. The first tap swaps the first
 * animation for the vertical one. The next tap stops the vertical one and dismisses the popup.
 * Every tap is reported to the analytics SDK.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import android.widget.PopupWindow
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class PlayToggleClickListener(
    private val lottieView: LottieAnimationView,
    private val verticalLottieView: LottieAnimationView,
    private val popupWindow: PopupWindow
) : View.OnClickListener {



    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // When neither animation view is visible, the tap is only tracked.
        if (lottieView.visibility == View.VISIBLE) {
            lottieView.cancelAnimation()
            lottieView.visibility = View.GONE
            verticalLottieView.visibility = View.VISIBLE
            verticalLottieView.playAnimation()
        } else if (verticalLottieView.visibility == View.VISIBLE) {
            verticalLottieView.cancelAnimation()
            verticalLottieView.visibility = View.GONE
            popupWindow.dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
