/*
 * Banner click handler. It records a REDIRECT event on the BANNER element for the bet_home page,
 * then opens the fragment's how-to-earn popup. A failure while building the event is printed and
 * does not block the popup.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import org.json.JSONObject

internal class ProductListBannerListener(private val fragment: ProductListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val bpi = JSONObject()
        try {
            with(bpi){
                put(LogKeys.EventKeyNames.action, "REDIRECT")
                put(LogKeys.EventKeyNames.element, "BANNER")
                put("page_url", "bet_home")
            }
            LogTracker.AnalyticsSender.getInstance().record(bpi);
        }catch (e : Exception) {
            e.printStackTrace()
        }
        this.fragment.initHowToEarnPopu()
    }
}
