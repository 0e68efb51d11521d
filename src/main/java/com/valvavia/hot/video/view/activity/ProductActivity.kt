/*
 * Activity shell that only inflates activity_product; it keeps no state and reads no intent
 * extras.
 */
package com.valvavia.hot.video.view.activity

import android.os.Bundle
import com.valvavia.hot.video.BaseActivity
import com.video.download.status.chosen.R

/**
 * "Free cash to win" screen: a navigation host for the product pages (list, rules, order history
 * and product detail). The layout's NavHostFragment holds the graph and handles Back.
 */
class ProductActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product)
    }
}
