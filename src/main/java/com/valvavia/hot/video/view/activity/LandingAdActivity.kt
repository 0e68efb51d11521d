/*
 * Shows a page for the native ad stored under the start-page key, and closes the page through
 * completeAd. onCreate attaches a LandingAdCloseClickListener to the close button. If the stored
 * ad is still valid, onCreate also fills the land_ad layout with it, then starts a countdown of
 * about five seconds and logs a page view. When the countdown ends, LandingCountDownTimer calls
 * completeAd unless adJumped is already set. completeAd reports how long the page was up and
 * finishes the activity. onDestroy cancels the timer.
 */
package com.valvavia.hot.video.view.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.valvavia.hot.video.BaseActivity
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst.Tasks
import com.video.download.status.chosen.R
import org.json.JSONException
import org.json.JSONObject

class LandingAdActivity : BaseActivity() {
    private var closeButton: TextView? = null
    private var finished = false
    private var startTime: Long = 0

    /**
     * Public so that LandingCountDownTimer can read it. completeAd sets it to true, so a countdown
     * that ends after completion does not call completeAd a second time.
     */
    var adJumped = false

    private var timer: CountDownTimer? = null
    
    companion object {
        private const val PAGE_KEY = "startPage"
        private const val TAG = "LandingAdActivity"
    }

    private fun startTimerAndTrack() {
        startCountdown()
        LogTracker.AnalyticsSender.getInstance().trackPageView("landing_ad")
    }

    private fun startCountdown() {
        startTime = System.currentTimeMillis()

        // onFinish runs about 5001 ms after start() is called, with a tick every 1000 ms.
        // startTime is taken just before this, so the logged duration runs from this moment.
        timer = LandingCountDownTimer(
            this, 5001L, 1000L)
        timer!!.start()
    }

    private fun bindViews() {
        closeButton = findViewById(R.id.close)
        closeButton!!.setOnClickListener(LandingAdCloseClickListener(this))
        // The start-page ad that arrived after the splash had gone (LandingAdListener).
        val nativeAd = AdManager.getInstance().getNativeAd(PAGE_KEY)
        // A missing or invalidated ad leaves the container empty, but the page still counts down
        // and closes.
        if (nativeAd != null && !nativeAd.isAdInvalidated) {
            bindNativeAd(nativeAd)
        }
    }

    private fun bindNativeAd(ad: NativeAd) {
        // Detaches the ad from any views it was registered with before, so that it can be
        // registered with the newly inflated layout.
        ad.unregisterView()
        val adContainer = findViewById<NativeAdLayout>(R.id.native_ad_container)
        // Inflated with attachToRoot set to false, so it gets the container's layout params but
        // has to be added explicitly on the next line.
        val adView = LayoutInflater.from(this).inflate(R.layout.land_ad, adContainer, false) as RelativeLayout
        adContainer.addView(adView)
        // The AdOptionsView is inserted at index 0, which places it before any existing children
        // of the choices container.
        adView.findViewById<LinearLayout>(R.id.ad_choices_container).addView(AdOptionsView(this, ad, adContainer), 0)
        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)
        adView.findViewById<TextView>(R.id.native_ad_title).text = ad.advertiserName
        adView.findViewById<TextView>(R.id.native_ad_body).text = ad.adBodyText
        adView.findViewById<TextView>(R.id.native_ad_social_context).text = ad.adSocialContext
        adView.findViewById<TextView>(R.id.native_ad_sponsored_label).text = ad.sponsoredTranslation
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = ad.adCallToAction
        // Only the call-to-action button is passed as clickable. The media and icon views are
        // handed over for the SDK to fill.
        ad.registerViewForInteraction(adView, adView.findViewById<MediaView>(R.id.native_ad_media),
                adView.findViewById<AdIconView>(R.id.native_ad_icon), arrayListOf<View>(nativeAdCallToAction))
    }

    fun completeAd() {
        finished = true
        adJumped = true
        val eTime = System.currentTimeMillis()
        val jsonObject = JSONObject()
        try {
            // Elapsed milliseconds since startCountdown, sent as a string. For example, a start at
            // 1000 and an end at 6001 gives "5001".
            jsonObject.put("duration_time", (eTime - startTime).toString())
            jsonObject.put("page_url", "landing_ad")
            LogTracker.AnalyticsSender.getInstance().trackEvent(Tasks.LANDING_DURATION, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing_ad)
        bindViews()
        // Views are bound before the countdown starts, so the time spent binding the ad is not
        // counted in duration_time.
        startTimerAndTrack()
    }

    override fun onDestroy() {
        // A page left before its countdown ends is not completed by the timer later.
        timer?.cancel()
        super.onDestroy()
    }
}
