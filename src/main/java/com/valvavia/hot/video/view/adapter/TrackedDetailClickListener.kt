/*
 * Turns a tap on an award-history row into navigation to the product detail screen. It reads the
 * row's productId and periodId from the adapter's data at the holder's current position and puts
 * both into a Bundle as strings. Navigation goes through the NavController that owns the row view,
 * and the click is reported after that.
 */
package com.valvavia.hot.video.view.adapter

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.view.fragment.ProductDetailFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.video.download.status.chosen.R

/**
 * Opens product detail with the row's product and period, as DetailClickListener does, and reports
 * the click to the Sensors Data click tracker.
 */
class TrackedDetailClickListener(private val adapter: AwardHistoryAdapter,val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Both ids are stored as strings through toString, so the detail screen must read them as
        // strings.
        val bundle = Bundle()
        // The position is read at click time, so rows that moved after binding still resolve
        // correctly.
        bundle.putString(ProductDetailFragment.productIdKey(),
                adapter.data[holder.adapterPosition].productId.toString())
        // Indexes data a second time with the same position; both reads happen within one click.
        bundle.putString(ProductDetailFragment.periodIdKey(),
                adapter.data[holder.adapterPosition].periodId.toString())
        // The nav controller is looked up from the row view, which must sit inside a navigation
        // host.
        Navigation.findNavController(holder.itemView).navigate(R.id.productDetailFragment,bundle)
        // Reported only after navigate returns.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
