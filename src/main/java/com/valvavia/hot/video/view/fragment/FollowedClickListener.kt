/*
 * Click handler on the follow tab that starts FollowedActivity from the fragment's context, then
 * reports the click to the auto-track helper.
 */
package com.valvavia.hot.video.view.fragment

import android.content.Intent
import android.view.View
import com.valvavia.hot.video.view.activity.FollowedActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class FollowedClickListener(private val followTabFragment: FollowTabFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val intent = Intent(followTabFragment.context, FollowedActivity::class.java)
        // Started through the fragment, so the fragment must be attached when the click arrives.
        followTabFragment.startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
