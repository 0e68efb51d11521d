/*
 * A listener is created for each bound item and holds that bean. The tap goes to
 * owner.onRecommendTap first, and the Sensors Data report comes after the owner has handled it.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.valvavia.hot.video.model.ListDataBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Forwards the tap to owner.onRecommendTap, then reports it to the Sensors Data click tracker.
 */
class RecommendClickListener(private val owner: VideoListAdapter2, private val dataBean: ListDataBean.ItemListBean) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Sends the bean captured at bind time, not one looked up from the current list.
        owner.onRecommendTap(dataBean)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
