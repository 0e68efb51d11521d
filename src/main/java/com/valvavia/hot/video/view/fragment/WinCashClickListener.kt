/*
 * Click handler on IntroductionFragment that logs a win-cash click, then navigates with the
 * fragment's NavController, either to the product detail destination or back up.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.view.View
import com.valvavia.hot.video.utils.log.LogKeys.EventKeyNames
import com.valvavia.hot.video.utils.log.LogTracker.AnalyticsSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.video.download.status.chosen.R
import org.json.JSONObject

internal class WinCashClickListener(private val introductionFragment: IntroductionFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val jsonObject = JSONObject()
        // A failure to build or send the event is printed and swallowed, so navigation still
        // happens.
        try {
            jsonObject.put(EventKeyNames.elementNameKey(), "win_cash_now")
            jsonObject.put(EventKeyNames.actionKey(), "REDIRECT")
            jsonObject.put(EventKeyNames.elementTypeKey(), "BUTTON")
            jsonObject.put("page_url", "bet_rule")
            AnalyticsSender.getInstance().trackClick(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With a known first product id, the detail page opens for that id with period "0" (its current period). Without
        // one, there is no product to show, so the other navigation call runs instead.
        if (introductionFragment.firstProductId != null) {
            val bundle = Bundle()
            // firstProductId is read again here, so the value passed is whatever it holds at this
            // moment.
            bundle.putString(ProductDetailFragment.productIdKey(), introductionFragment.firstProductId)
            bundle.putString(ProductDetailFragment.periodIdKey(), "0")
            // findNavController throws if the fragment has no NavController in its hierarchy.
            // navigate also fails if productDetailFragment cannot be reached from the current
            // destination.
            androidx.navigation.fragment.NavHostFragment.findNavController(introductionFragment).navigate(R.id.productDetailFragment, bundle)
        } else {
            // navigateUp returns false and stays put when there is no destination to go up to.
            androidx.navigation.fragment.NavHostFragment.findNavController(introductionFragment).navigateUp()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
