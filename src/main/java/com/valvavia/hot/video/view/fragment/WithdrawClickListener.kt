/*
 * Opens either the withdraw popup or the not-enough-money popup by comparing coin counts, then
 * closes questionPopu and records the click.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class WithdrawClickListener(private val fragment: WalletFragment) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // A null currency counts as needing 0 coins, so any balance of 0 or more opens the
        // withdraw popup.
        if (fragment.coins >= (fragment.currency?.coins ?: 0)) {
            fragment.initWithDrawPopu()
        } else {
            fragment.initNoMoney()
        }
        fragment.questionPopu!!.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
