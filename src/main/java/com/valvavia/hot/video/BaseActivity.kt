/*
 * Keeps each screen in ActivityTracker from creation to destruction. onDestroy removes the
 * activity before calling super, so it leaves the tracker before its own teardown runs.
 */
package com.valvavia.hot.video

import android.os.Bundle
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.valvavia.hot.video.utils.ActivityTracker

/**
 * Base of the app's screens: RxLifecycle binding (bindToLifecycle) and registration in
 * ActivityTracker while the activity lives.
 */
open class BaseActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.addActivity(this)
    }

    override fun onDestroy() {
        ActivityTracker.removeActivity(this)
        super.onDestroy()
    }
}
