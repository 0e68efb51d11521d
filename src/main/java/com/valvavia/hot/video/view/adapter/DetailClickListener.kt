/*
 * Opens the product detail screen for the tapped history row, passing its productId and periodId
 * as strings under ProductDetailFragment's keys. The row is found at click time through the
 * holder's adapterPosition, so the lookup follows the holder's current place in the list.
 */
package com.valvavia.hot.video.view.adapter

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.view.fragment.ProductDetailFragment
import com.video.download.status.chosen.R

internal class DetailClickListener(private val adapter: AwardHistoryAdapter, private val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val args=Bundle()
        args.putString(ProductDetailFragment.productIdKey(),adapter.data[holder.adapterPosition].productId.toString())
        args.putString(ProductDetailFragment.periodIdKey(), adapter.data[holder.adapterPosition].periodId.toString())
        Navigation.findNavController(holder.itemView).navigate(R.id.productDetailFragment,args)
    }
}
