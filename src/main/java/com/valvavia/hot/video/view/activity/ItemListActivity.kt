/*
 * Full-screen host activity that forwards its intent extras unchanged to ItemFragment; the
 * companion constants are the argument names it reads.
 */
package com.valvavia.hot.video.view.activity

import android.os.Bundle
import com.valvavia.hot.video.BaseActivity
import com.valvavia.hot.video.view.fragment.ItemFragment

/**
 * Hosts the vertical viewer (ItemFragment) for a list of works. The extras are handed to the
 * fragment as its arguments: the list under dataKey, the start position and the flag (21 = author
 * works, 22 = Instagram media).
 */
class ItemListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Like FollowedActivity, the fragment goes straight into the window's content view.
        if (savedInstanceState == null) {
            // The check on savedInstanceState avoids adding a second fragment after recreation,
            // because the fragment manager restores the first one itself.
            val transaction = supportFragmentManager.beginTransaction()
            // Missing extras become an empty Bundle, so the fragment always gets non-null
            // arguments.
            transaction.add(android.R.id.content, ItemFragment.newInstance(intent.extras ?: Bundle()))
            transaction.commit()
        }
    }

    companion object {
        /**
         * The argument names ItemFragment reads.
         */
        const val dataKey = "data"
        const val positionKey = "position"
        const val flagKey = "flag"
    }
}
