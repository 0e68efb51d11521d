/*
 * Handles the buy-again button on reward-history rows by navigating to the detail screen of the
 * row's product.
 */
package com.valvavia.hot.video.view.adapter

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.view.fragment.ProductDetailFragment
import com.video.download.status.chosen.R

/**
 * Keeps the adapter and holder rather than the bean, so the current row is resolved from
 * adapter.data on each click.
 */
internal class ProductDetailClickListener(private val adapter: AwardHistoryAdapter, private val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val args=Bundle()
        args.putString(ProductDetailFragment.productIdKey(),adapter.data[holder.adapterPosition].productId.toString())
        // Period is always "0" here rather than the row's periodId, unlike DetailClickListener.
        args.putString(ProductDetailFragment.periodIdKey(), "0")
        Navigation.findNavController(holder.itemView).navigate(R.id.productDetailFragment,args)
    }
}
