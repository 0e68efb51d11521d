/*
 * Reads the holder's model at click time, not at bind time. The retry therefore targets whichever
 * category the recycled holder shows now, with its tab and current page.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Tap on the retry text of a category with no items: asks the host to load that category again
 * from the page it was on.
 */
internal class RetryClickListener(private val host: VerticalVideoAdapter, private val viewHolder: VerticalViewHolder) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val model = viewHolder.model
        // A holder with no model, or a host without a listener, ignores the tap; tracking still
        // runs either way.
        if (model != null) {
            host.listener?.onCategorySelected(model.tab, model.current)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
