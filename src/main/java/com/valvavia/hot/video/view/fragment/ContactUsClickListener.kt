/*
 * Click handler for a contact button on IntroductionFragment. It records a click event, then opens
 * the fragment's feedback popup and reports the click to the auto-track helper.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import com.valvavia.hot.video.utils.log.LogKeys.EventKeyNames
import com.valvavia.hot.video.utils.log.LogTracker.AnalyticsSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject

internal class ContactUsClickListener(private val introductionFragment: IntroductionFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        var jsonObject = JSONObject()
        // Any failure while building or sending the event is printed and swallowed, so the
        // feedback popup below still opens.
        try {
            jsonObject.put(EventKeyNames.elementNameKey(), "contact_us")
            jsonObject.put(EventKeyNames.actionKey(), "OPEN")
            jsonObject.put(EventKeyNames.elementTypeKey(), "BUTTON")
            jsonObject.put("page_url", "bet_rule")
            AnalyticsSender.getInstance().trackClick(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        introductionFragment.initFeedBackPopu()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
