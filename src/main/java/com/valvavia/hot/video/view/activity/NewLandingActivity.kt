/*
 * A splash page that plays a Lottie animation while a countdown runs, then opens MainActivity.
 * RxBus events can end the page early or swap the animation for a native ad. onCreate registers
 * with RxBus, builds the MainActivity intent, starts the animation, starts a 5001 ms
 * NewLandingCountDownTimer and logs a page view; onDestroy unregisters. jumpToMain is the exit: it
 * stops the animation, logs the time since the countdown started, starts MainActivity and
 * finishes. The "sfwsgdd" event replaces the animation with the start-page ad and switches to a
 * 4001 ms CloseCountDownTimer with a visible close button. "AD_JUMP" jumps at once, while "wvsds"
 * jumps only while readyToJump is true.
 */
package com.valvavia.hot.video.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.valvavia.hot.video.BaseActivity
import com.valvavia.hot.video.MainActivity
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst.Tasks
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.video.download.status.chosen.R
import org.json.JSONException
import org.json.JSONObject

class NewLandingActivity : BaseActivity() {

    private var timer: CountDownTimer? = null
    private var nextIntent: Intent? = null
    /**
     * Copied onto nextIntent in jumpToMain just before MainActivity is started.
     */
    private val extras = Bundle()

    internal var animationView: LottieAnimationView? = null

    private var startTime: Long = 0

    /**
     * Set to true by jumpToMain. It is internal, so other classes in the module can see that the
     * page has already left.
     */
    internal var jumped: Boolean = false
    /**
     * Gates jumpOnListLoaded. This class only ever clears it, in showLoadedAd, when an ad takes
     * over the page.
     */
    internal var readyToJump: Boolean = false
    private var adContainer: NativeAdLayout? = null
    private var adView: RelativeLayout? = null
    private var animationLayout: RelativeLayout? = null
    internal var closeButton: TextView? = null
    private var adChoicesContainer: LinearLayout? = null
    /**
     * Set at the start of jumpToMain, so a later showLoadedAd shows no close button and starts no
     * new timer.
     */
    private var exiting: Boolean = false

    private fun startAnimation() {
        animationView = findViewById(R.id.animation_view)
        animationView!!.playAnimation()
    }

    private fun startCountdownAndTrack() {
        startCountdown()
        LogTracker.AnalyticsSender.getInstance().trackPageView("landing")
    }

    private fun startCountdown() {
        startTime = System.currentTimeMillis()

        // The first countdown lasts about 5001 ms with 1000 ms ticks. showLoadedAd may cancel and
        // replace it.
        timer = NewLandingCountDownTimer(
            this, 5001L, 1000L
        )
        timer!!.start()
    }

    private fun bindViews() {
        closeButton = findViewById(R.id.close)
        animationLayout = findViewById(R.id.animation_layout)
        startAnimation()
    }

    /**
     * Runs on the main thread for each "AD_JUMP" post, and the string payload is ignored.
     */
    @Subscribe(tags = [Tag("AD_JUMP")], thread = EventThread.MAIN_THREAD)
    fun adJump(s: String) {
        jumpToMain()
    }

    fun jumpToMain() {
        exiting = true
        // animationView stays null until bindViews has run. Removing the listeners keeps any
        // attached animation callback from firing after the jump.
        if (animationView != null) {
            animationView!!.cancelAnimation()
            animationView!!.removeAllAnimatorListeners()
            animationView!!.removeAllUpdateListeners()
        }
        jumped = true
        // Skipped if nextIntent is null, which is only the case before onCreate has built it.
        nextIntent?.putExtras(extras)
        val eTime = System.currentTimeMillis()
        val jsonObject = JSONObject()
        try {
            // Milliseconds since the countdown started. For example, a start at 2000 and a jump at
            // 5500 logs "3500".
            jsonObject.put("duration_time", (eTime - startTime).toString())
            jsonObject.put("page_url", "landing")
            LogTracker.AnalyticsSender.getInstance().trackEvent(Tasks.LANDING_DURATION, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // MainActivity is started before this activity finishes, so the app moves straight from
        // the splash to the main screen.
        startActivity(nextIntent)
        finish()
    }

    @Subscribe(tags = [Tag(value = "sfwsgdd")], thread = EventThread.MAIN_THREAD)
    fun showLoadedAd(s: String) {
        // Each early return leaves the animation and the original countdown running untouched.
        if (!AdManager.getInstance().isUseAdMob) {
            return
        }
        val nativeAd = AdManager.getInstance().getNativeAd(placementId)
        if (nativeAd == null || nativeAd.isAdInvalidated) {
            return
        }
        nativeAd.setAdListener(LandingNativeAdLogger())
        // The animation is hidden before the ad is bound, so the ad container takes its place.
        animationLayout!!.visibility = View.GONE
        bindNativeAd(nativeAd)
        // Once jumpToMain has begun, the ad is still bound but no close button or new timer is set
        // up.
        if (exiting) return
        closeButton!!.visibility = View.VISIBLE
        closeButton!!.setOnClickListener(CloseClickListener(this))
        // The splash countdown is cancelled before it is replaced, so its onFinish does not also
        // fire.
        timer!!.cancel()
        // While the ad is up, only Skip or the close countdown ends the splash, not "wvsds".
        readyToJump = false
        // A 4001 ms countdown with 1000 ms ticks, stored in the same timer field.
        timer = CloseCountDownTimer(this, 4001, 1000)
        timer!!.start()
    }

    @Subscribe(tags = [Tag(value = "wvsds")], thread = EventThread.MAIN_THREAD)
    fun jumpOnListLoaded(s: String) {
        // When readyToJump is false the event is simply dropped; nothing retries it later.
        if (readyToJump) {
            jumpToMain()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_landing)
        // Registered before the views and timer are set up, and unregistered in onDestroy, so the
        // subscriber methods only run while the activity exists.
        RxBus.get().register(this)
        nextIntent = Intent(this, MainActivity::class.java)

        bindViews()
        startCountdownAndTrack()
    }

    override fun onDestroy() {
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        AdManager.getInstance().markReady()
        super.onPause()
    }

    override fun onStop() {
        // The listeners are removed again on stop, but the animation itself is not cancelled here.
        super.onStop()
        if (animationView != null) {
            animationView!!.removeAllUpdateListeners()
            animationView!!.removeAllAnimatorListeners()
        }
    }

    private fun bindNativeAd(ad: NativeAd) {
        // Detaches the ad from an earlier registration, so that a repeated "sfwsgdd" can bind it
        // again.
        ad.unregisterView()
        adContainer = findViewById(R.id.native_ad_container)
        adContainer!!.visibility = View.VISIBLE
        // Inflated without attaching to the parent; it replaces an earlier bind's layout, so the
        // container holds one ad.
        adView = LayoutInflater.from(this).inflate(
            R.layout.land_ad, adContainer, false) as RelativeLayout
        adContainer!!.removeAllViews()
        adContainer!!.addView(adView)

        adChoicesContainer = findViewById(R.id.ad_choices_container)
        val nativeAdOptionsView = AdOptionsView(this, ad, adContainer)
        // Cleared first, so repeated binds leave one AdOptionsView in the choices container.
        adChoicesContainer!!.removeAllViews()
        adChoicesContainer!!.addView(nativeAdOptionsView, 0)
        // A non-null local copy that shadows the field for the lookups below.
        val adView = this.adView!!

        val nativeAdIcon = adView.findViewById<AdIconView>(R.id.native_ad_icon)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = ad.advertiserName
        nativeAdBody.text = ad.adBodyText
        nativeAdSocialContext.text = ad.adSocialContext
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = ad.adCallToAction
        sponsoredLabel.text = ad.sponsoredTranslation

        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdCallToAction)
        // Only the call-to-action button is registered as clickable.
        ad.registerViewForInteraction(
            adView, nativeAdMedia, nativeAdIcon, clickableViews)
    }

    companion object {
        private const val TAG = "NewLandingActivity"

        /**
         * A mutable value held in the companion, so every instance of this activity reads the same
         * placement key.
         */
        private var placementId = "startPage"
    }
}
