/*
 * Activity with no layout of its own that places a FollowedFragment, created with argument 1, in
 * the root content view.
 */
package com.valvavia.hot.video.view.activity

import android.os.Bundle

import com.valvavia.hot.video.BaseActivity

class FollowedActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(android.R.id.content, FollowedFragment.newInstance(1))
        transaction.commit()
    }
}
