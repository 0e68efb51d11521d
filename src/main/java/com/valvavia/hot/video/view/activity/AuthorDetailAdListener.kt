package com.valvavia.hot.video.view.activity

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.video.download.status.chosen.R
import com.valvavia.hot.video.utils.MessageUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

class AuthorDetailAdListener(
    internal val adView: AdView,
    private val activity: AuthorDetailActivity,
    private val tag: String
) : AdListener() {
    /**
     * A failure is only logged, as a debug toast and in logcat.
     */
    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
        MessageUtils.showDebugToast("onAdFailedToLoad$errorCode")
        Log.d("google_ad", errorCode.toString())
    }

    override fun onAdLoaded() {
        // The banner is attached the first time this method runs; a refreshed banner is already
        // in place. Its width is widened after layout by AdViewWidthRunnable.
        if (adView.parent == null) activity.findViewById<FrameLayout>(R.id.google_ad_container)!!.addView(adView)
        activity.findViewById<FrameLayout>(R.id.google_ad_container)!!.visibility = View.VISIBLE
        adView.post(AdViewWidthRunnable(this))
        super.onAdLoaded()
    }


}
