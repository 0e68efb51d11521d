/*
 * Handles the fragment's retry view. A click sends an explore analytics event, starts loading
 * search ads while AdManager has them enabled, and opens SearchActivity.
 */
package com.valvavia.hot.video.view.activity

import android.content.Intent
import android.view.View
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject

internal class OpenSearchClickListener(private val fragment: FollowedFragment) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // Analytics failures are printed and do not stop the navigation below.
        try {
            val logInfo = JSONObject()
            logInfo.put(LogKeys.EventKeyNames.getKeyAction(), "explore")
            logInfo.put(LogKeys.EventKeyNames.getKeyType(), "BUTTON")
            logInfo.put(LogKeys.EventKeyNames.getKeyEntry(), "REDIRECT")
            logInfo.put("page_url", "follow_list")
            LogTracker.AnalyticsSender.getInstance().trackEvent(logInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Search ads are disabled right after they are loaded, so later clicks skip the load until
        // the flag is enabled again.
        if (AdManager.getInstance().isSearchAdsEnabled()) {
            AdManager.getInstance().loadSearchAds()
            AdManager.getInstance().setSearchAdsEnabled(false)
        }

        // The intent uses the fragment's context, so the fragment must still be attached when the
        // click arrives.
        val intent = Intent(fragment.context, SearchActivity::class.java)
        fragment.startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
