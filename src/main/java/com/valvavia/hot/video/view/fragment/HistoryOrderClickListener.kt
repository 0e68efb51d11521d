package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.video.download.status.chosen.R

internal class HistoryOrderClickListener(private val fragment: HistoryOrderFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // With a first product id, that id and period "0" (its current period) go in the bundle for
        // R.id.productDetailFragment. Otherwise navigateUp() is called.
        if (this.fragment.firstProductId != null) {
            val bundle = Bundle()
            bundle.putString(ProductDetailFragment.productIdKey(), this.fragment.firstProductId)
            bundle.putString(ProductDetailFragment.periodIdKey(), "0")
            NavHostFragment.findNavController(this.fragment).navigate(R.id.productDetailFragment, bundle)
            return
        }
        NavHostFragment.findNavController(this.fragment).navigateUp()
    }
}
