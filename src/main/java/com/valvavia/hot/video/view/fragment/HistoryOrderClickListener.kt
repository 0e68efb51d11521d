package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.a_2
import com.video.download.status.chosen.R

internal class HistoryOrderClickListener(private val fragment: HistoryOrderFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // With a first product id, that id and type "0" go in the bundle for
        // R.id.productDetailFragment. Otherwise g() is called.
        if (this.fragment.firstProductId != null) {
            val bundle = Bundle()
            bundle.putString(ProductDetailFragment.KEY_PRODUCT_ID, this.fragment.firstProductId)
            bundle.putString(ProductDetailFragment.KEY_TYPE, "0")
            a_2.a(this.fragment).a(R.id.productDetailFragment, bundle)
            return
        }
        a_2.a(this.fragment).g()
    }
}
