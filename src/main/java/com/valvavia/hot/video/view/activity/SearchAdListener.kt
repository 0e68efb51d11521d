/*
 * Ad listener for the search screen's banner. Failures are shown as a debug toast and logged. A
 * loaded ad is placed in the ad container and made visible only while the result list is empty.
 * Its width becomes MATCH_PARENT in a posted runnable, so the change applies after the view is
 * attached.
 */
package com.valvavia.hot.video.view.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.video.download.status.chosen.R
import com.valvavia.hot.video.utils.MessageUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

class SearchAdListener(
    internal val adView: AdView,
    internal val activity: SearchActivity,
    private val tag: String
) :
    AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
        MessageUtils.showDebugToast("onAdFailedToLoad$errorCode")
        Log.d("google_ad", errorCode.toString())
    }

    override fun onAdLoaded() {
        // Once results exist, the banner is not shown and super.onAdLoaded is skipped as well.
        if (activity.resultList.isNotEmpty()){
            return
        }
        // A refreshed banner is already attached, so it is added only once.
        if (adView.parent == null) activity.findViewById<FrameLayout>(R.id.google_ad_container)!!.addView(adView)
        activity.findViewById<FrameLayout>(R.id.google_ad_container)!!.visibility = View.VISIBLE
        adView.post { adView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT }
        super.onAdLoaded()
    }

}
