/*
 * Click handler for the search box on the follow tab. It logs an explore click, starts a search ad
 * load guarded by AdManager's flag, then opens SearchActivity.
 */
package com.valvavia.hot.video.view.fragment

import android.content.Intent
import android.view.View
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.log.LogKeys.EventKeyNames
import com.valvavia.hot.video.utils.log.LogTracker.AnalyticsSender
import com.valvavia.hot.video.view.activity.SearchActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject

internal class SearchClickListener(private val followTabFragment: FollowTabFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        var jsonObject = JSONObject()
        // The event is tagged with the play page and the follow title. A failure here is only
        // printed and does not stop the ad load or the navigation below.
        try {
            jsonObject.put(EventKeyNames.elementNameKey(), "explore")
            jsonObject.put(EventKeyNames.elementTypeKey(), "BUTTON")
            jsonObject.put(EventKeyNames.actionKey(), "REDIRECT")
            jsonObject.put("page_url_parameter", "title=follow")
            jsonObject.put("page_url", "play")
            AnalyticsSender.getInstance().trackClick(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Search ads load only while the search-ads flag is set. Clearing it here stops later taps
        // from loading them again until something sets it back.
        if (AdManager.getInstance().isSearchAdsEnabled) {
            AdManager.getInstance().loadSearchAds()
            AdManager.getInstance().setSearchAdsEnabled(false)
        }
        // Started through the fragment's context, so the fragment must be attached when tapped.
        val intent = Intent(followTabFragment.context, SearchActivity::class.java)
        followTabFragment.startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
