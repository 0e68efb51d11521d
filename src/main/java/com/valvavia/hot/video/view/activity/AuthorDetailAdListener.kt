package com.valvavia.hot.video.view.activity

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.valvavia.hot.video.R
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
    override fun onAdFailedToLoad(p0: Int) {
        super.onAdFailedToLoad(p0)
        MessageUtils.showDebugToast("onAdFailedToLoad$p0")
        Log.d("google_ad", p0.toString())
    }

    override fun d() {
        // The banner is attached whenever this method runs, with no check on existing content. Its
        // width is widened after layout by AdViewWidthRunnable.
        activity.findViewById<FrameLayout>(R.id.google_ad_container)!!.addView(adView)
        activity.findViewById<FrameLayout>(R.id.google_ad_container)!!.visibility = View.VISIBLE
        adView.post(AdViewWidthRunnable(this))
        super.d()
    }


}
