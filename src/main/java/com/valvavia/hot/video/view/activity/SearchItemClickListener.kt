/*
 * Handles a click on one search-history row. It searches again with the adapter's list entry at
 * the position captured when the listener was created, then reports the click to the Sensors
 * auto-track helper.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class SearchItemClickListener(private val adapter: SearchActivity.HistoryAdapter, private val position: Int) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        adapter.searchActivity.performSearch(adapter.list[position])
        // The click is tracked after performSearch has returned.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
