/*
 * Appends one batch of Instagram timeline edges to the author activity's shared mediaList and
 * makes the grid show them. A null workAdapter on the activity is what marks the first batch.
 */
package com.valvavia.hot.video.view.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.valvavia.hot.video.model.InsQueryHashModel

/**
 * Runs on the main thread. Adds the profile's timeline media to the grid: the first batch creates
 * the adapter and the two-column layout, later batches notify only the inserted range.
 */
internal class AddMediaItemRunnable(
    private val activity: AuthorDetailActivity,
    private val nodeBean: InsQueryHashModel.DataBean.UserBean.EdgeOwnerToTimelineMediaBean
) : Runnable {
    override fun run() {
        val edges = nodeBean.edges
        if (edges != null && edges.size > 0) {
            // A null adapter means no batch has been shown yet. The list is filled before the
            // adapter is created and attached, so the first layout already sees every item.
            if (activity.workAdapter == null) {
                activity.mediaList.addAll(edges)
                activity.workAdapter = activity.WorkAdapter()
                activity.recyclerView!!.adapter = activity.workAdapter
                activity.gridLayoutManager = GridLayoutManager(activity, 2)
                activity.recyclerView!!.layoutManager = activity.gridLayoutManager
            } else {
                // The old size is the first inserted index: with 24 items shown and 12 new ones,
                // positions 24 to 35 are announced.
                val size = activity.mediaList.size
                activity.mediaList.addAll(edges)
                activity.workAdapter!!.notifyItemRangeInserted(size, edges.size)
            }
        }
        // The spinner stops even when the batch is empty or null.
        activity.swipeRefreshLayout?.isRefreshing = false
    }
}
