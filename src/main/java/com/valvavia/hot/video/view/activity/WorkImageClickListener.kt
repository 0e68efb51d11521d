/*
 * Has the same shape as WorkCoverClickListener, but it sends a copy of mediaList with flag 22. The
 * intent's position is the adapter position captured when the listener was made for the cell.
 */
package com.valvavia.hot.video.view.activity

import android.content.Intent
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Opens the Instagram media of the author grid (mode 22) in the vertical viewer, starting at the
 * tapped cell.
 */
internal class WorkImageClickListener(
    private val adapter: AuthorDetailActivity.WorkAdapter,
    private val position: Int
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val activity = adapter.activity
        val intent = Intent(activity, ItemListActivity::class.java)
        // The copy is taken when tapped, so media loaded after the cell was bound are still
        // included.
        intent.putExtra(ItemListActivity.dataKey, ArrayList(activity.mediaList))
        intent.putExtra(ItemListActivity.positionKey, position)
        intent.putExtra(ItemListActivity.flagKey, 22)
        activity.startActivity(intent)
        // The tracker is told about the click only after startActivity returns.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
