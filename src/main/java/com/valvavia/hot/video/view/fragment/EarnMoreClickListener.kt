/*
 * Click handler on IntroductionFragment that records an earn-more click event and then closes the
 * hosting activity, so the user leaves this screen.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import com.valvavia.hot.video.utils.log.LogKeys.EventKeyNames
import com.valvavia.hot.video.utils.log.LogTracker.AnalyticsSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject

internal class EarnMoreClickListener(private val introductionFragment: IntroductionFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val jsonObject = JSONObject()
        // A JSON or sending failure is only printed, and the activity still finishes afterwards.
        try {
            jsonObject.put(EventKeyNames.elementNameKey(), "earn_more_coins")
            jsonObject.put(EventKeyNames.actionKey(), "REDIRECT")
            jsonObject.put(EventKeyNames.elementTypeKey(), "BUTTON")
            jsonObject.put("page_url", "bet_rule")
            AnalyticsSender.getInstance().trackClick(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // activity is null when the fragment is not attached, and then nothing is finished.
        introductionFragment.activity?.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
