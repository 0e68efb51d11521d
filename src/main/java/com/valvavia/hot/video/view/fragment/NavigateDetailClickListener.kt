/*
 * A back handler for ProductDetailFragment that moves one step up the navigation graph through the
 * fragment's NavController.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View

internal class NavigateDetailClickListener internal constructor(private val fragment: ProductDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp()
    }
}
