package com.valvavia.hot.video.view.adapter

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.view.fragment.ProductDetailFragment
import com.video.download.status.chosen.R

/**
 * Opens product detail with the row's own periodId. The row is read from adapterPosition at tap
 * time, not at bind time.
 */
internal class DetailWithPeriodClickListener(private val adapter: AwardHistoryAdapter, private val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val args=Bundle()
        args.putString(ProductDetailFragment.productIdKey(),adapter.data[holder.adapterPosition].productId.toString())
        args.putString(ProductDetailFragment.periodIdKey(), adapter.data[holder.adapterPosition].periodId.toString())
        Navigation.findNavController(holder.itemView).navigate(R.id.productDetailFragment,args)
    }
}
