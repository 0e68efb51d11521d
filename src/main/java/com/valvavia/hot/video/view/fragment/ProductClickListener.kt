/*
 * Opens ProductActivity from WalletFragment, then dismisses nomoneyPopu and records the click.
 */
package com.valvavia.hot.video.view.fragment

import android.content.Intent
import android.view.View
import com.valvavia.hot.video.view.activity.ProductActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class ProductClickListener(private val fragment: WalletFragment) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        fragment.startActivity(Intent(fragment.activity, ProductActivity::class.java))
        // When nomoneyPopu is null, the dismiss is skipped.
        fragment.nomoneyPopu?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
