package com.valvavia.hot.video.view.adapter

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.model.AwardOrderListBean
import com.valvavia.hot.video.view.fragment.ProductDetailFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.video.download.status.chosen.R

class ProductDetailClickListener2(private val adapter: AwardHistoryAdapter,val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val bundle = Bundle()
        // The position is read at click time, so rows that moved after binding still resolve
        // correctly. Every row in adapter.data is cast to AwardOrderListBean.
        bundle.putString(ProductDetailFragment.productIdKey(),
                (adapter.data[holder.adapterPosition] as AwardOrderListBean).productId.toString())
        bundle.putString(ProductDetailFragment.periodIdKey(),
                (adapter.data[holder.adapterPosition] as AwardOrderListBean).periodId.toString())
        val root = holder.itemView
        // The nav controller is looked up from the row view, which must sit inside a navigation
        // host.
        Navigation.findNavController(root).navigate(R.id.productDetailFragment,bundle)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
