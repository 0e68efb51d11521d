/*
 * One listener is made per bound item and keeps that item. A tap therefore reports the bean the
 * row was bound with, and tracking always follows the owner's handling.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.valvavia.hot.video.model.ListDataBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Forwards the tap to owner.onBlockTap, then reports it to the Sensors Data click tracker.
 */
class BlockClickListener(
    private val owner: VideoListAdapter2,
    private val dataBean: ListDataBean.ItemListBean
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        owner.onBlockTap(dataBean)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
