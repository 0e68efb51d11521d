/*
 * Resolves the category from the holder when the title bar is tapped. A rebound holder therefore
 * reports its current tab, and the tapped view goes along with it.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Tap on a category's title bar: hands the view and the holder's category to the host listener.
 */
internal class TagClickListener(private val host: VerticalVideoAdapter, private val viewHolder: VerticalViewHolder) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val model = viewHolder.model
        // Nothing is forwarded when the holder has no model or the host listener is null; tracking
        // is still reported.
        if (model != null) {
            host.listener?.onTabClick(view, model.tab)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
