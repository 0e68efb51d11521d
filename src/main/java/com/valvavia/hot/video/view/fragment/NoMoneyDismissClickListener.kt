/*
 * Click handler that dismisses the wallet fragment's nomoneyPopu2 popup when one exists. A null
 * popup is skipped, and the click is still reported.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class NoMoneyDismissClickListener(private val walletFragment: WalletFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val popupWindow = walletFragment.nomoneyPopu2
        if (popupWindow != null) {
            popupWindow.dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
