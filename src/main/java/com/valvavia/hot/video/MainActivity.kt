/*
 * Hosts the home screen: a NoScrollViewPager with three fragments (For You, Follow, Wallet),
 * linked to a TabLayout whose tabs use custom icon-and-text views. Other code drives the screen
 * through RxBus. onCreate registers the activity, and each @Subscribe method either switches the
 * page or calls into one of the fragments, which it reaches by its fixed index in the fragments
 * list that setupViewPager fills. The activity also owns two popups: a star rating dialog,
 * scheduled after the second recorded play, and a tip shown when coin collection hits its limit.
 * Each popup dims the window before showing, and restoreWindow reverses the dim. Lifecycle
 * callbacks pause video playback, write state flags through SpUtils, and use a two-step flag to
 * turn a share-and-return round trip into a reward request.
 */
package com.valvavia.hot.video

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.valvavia.hot.video.hack.ShortCutReceiver
import com.valvavia.hot.video.model.TabListIndexModel
import com.valvavia.hot.video.net.api.Api
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.ActivityTracker
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.UserActionRecorder
import com.valvavia.hot.video.utils.MainThreadPoster
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.view.HomeTabAdapter
import com.valvavia.hot.video.view.NoScrollViewPager
import com.valvavia.hot.video.view.activity.NewLandingActivity
import com.valvavia.hot.video.view.fragment.CommonFragment
import com.valvavia.hot.video.view.fragment.FollowTabFragment
import com.valvavia.hot.video.view.fragment.ForYouFragment
import com.valvavia.hot.video.view.fragment.WalletFragment
import com.valvavia.hot.video.view.redpacket.RedPacketView
import com.google.android.material.tabs.TabLayout
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.umeng.analytics.MobclickAgent
import com.video.download.status.chosen.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivity() {

    private var tabAdapter: HomeTabAdapter? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * The first back press sets this to true. onBackPressed only lets the activity close while it
     * is true, and updateExitPressed is the setter other objects use to change it.
     */
    private var exitPressed = false

    /**
     * Turned on by checkRatePrompt only when the user has not rated yet. recordPlay counts plays
     * only while this is true and turns it off at the second play, so one activity instance
     * schedules the prompt at most once.
     */
    private var playRecordEnabled = false
    private var playCount = 0
    /**
     * While true, requestShareReward still clears shareRequested but sends no share request.
     */
    internal var shareRewarded = false
    private var tipEditText: EditText? = null
    private var tipPopup: PopupWindow? = null
    private var rateShown = false

    /**
     * With the rated flag already set, ratePopup is never built and stays null, so showRatePopup
     * does nothing.
     */
    private fun checkRatePrompt() {
        if (!AppConfig.getBoolean(AppConfig.Keys.getRatedKey(), false)) {
            playRecordEnabled = true
            playCount = 0
            buildRatePopup()
        }
    }

    /**
     * Sets the whole activity window's alpha to 0.3 and adds FLAG_DIM_BEHIND. restoreWindow sets
     * alpha back to 1.0 and clears the flag, so every dim needs a matching restore or the screen
     * stays faded.
     */
    private fun dimWindow() {
        val lp = window.attributes
        lp.alpha = 0.3f
        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private fun buildRatePopup() {
        val container = LayoutInflater.from(this).inflate(R.layout.popu_rate, null)
        // The popup is full screen and focusable (the fourth argument is true), so while it is
        // open it takes all touches and key input. It is only built here; showRatePopup displays
        // it.
        ratePopup = PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        // The star listeners and the submit listener are separate objects. This AtomicInteger is
        // the one mutable holder they share for the chosen rating. The AtomicBoolean below,
        // starting true, is shared the same way with the submit listener.
        val ratingStars = AtomicInteger()
        val showFeedback = AtomicBoolean(true)
        val rateTitle = container.findViewById<TextView>(R.id.rate_title)
        val rateDesc = container.findViewById<TextView>(R.id.rate_desc)
        val feedbackEt = container.findViewById<EditText>(R.id.feed_et)
        // Assigning the flag on its own replaces whatever input type the layout set on this field.
        feedbackEt.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        val rateImg = container.findViewById<ImageView>(R.id.rate_img)
        val rateStar = container.findViewById<LinearLayout>(R.id.rate_star)
        val s1 = container.findViewById<ImageView>(R.id.star1)
        val s2 = container.findViewById<ImageView>(R.id.star2)
        val s3 = container.findViewById<ImageView>(R.id.star3)
        val s4 = container.findViewById<ImageView>(R.id.star4)
        val s5 = container.findViewById<ImageView>(R.id.star5)
        val cancel = container.findViewById<Button>(R.id.rate_btn)
        val next = container.findViewById<TextView>(R.id.next)
        // Every star listener receives all five star views plus the submit button, so any star
        // click can restyle the whole row and the button.
        s1.setOnClickListener(StarOneClick(s1, s2, s3, s4, s5, cancel, ratingStars))
        s2.setOnClickListener(StarTwoClick(s1, s2, s3, s4, s5, cancel, ratingStars))
        s3.setOnClickListener(StarThreeClick(s1, s2, s3, s4, s5, cancel, ratingStars))
        s4.setOnClickListener(StarFourClick(s1, s2, s3, s4, s5, cancel, ratingStars))
        s5.setOnClickListener(StarFiveClick(s1, s2, s3, s4, s5, cancel, ratingStars))
        cancel.setOnClickListener(RateSubmitClick(this, showFeedback, ratingStars, cancel, next, rateTitle, rateDesc, rateImg, rateStar, feedbackEt))
        next.setOnClickListener(NextClick(this))
        container.findViewById<View>(R.id.container).setOnClickListener(ContainerClickListener.INSTANCE)
        // Touches outside do not close the popup. The transparent ColorDrawable(0) still gives the
        // window a background drawable.
        ratePopup!!.isOutsideTouchable = false
        ratePopup!!.setOnDismissListener(RatePopupDismissListener(this))
        ratePopup!!.setBackgroundDrawable(ColorDrawable(0))
    }

    /**
     * 三个 tab：0 For You、1 Follow、2 Wallet。
     * 每个 tab 都用带图标和文字的 custom view 包装在 TabLayout 里。
     */
    private fun setupViewPager() {
        // The insert order fixes the indices that every subscriber below casts against: 0 is the
        // first page, 1 Follow, 2 Wallet.
        fragments = ArrayList()
        fragments.add(CommonFragment.newInstance(homeArguments))
        fragments.add(FollowTabFragment())
        fragments.add(WalletFragment.newInstance("s", "s"))
        tabAdapter = HomeTabAdapter(supportFragmentManager, fragments)
        // A limit of 2 on a three-page pager keeps both other pages instantiated whichever page is
        // current, so after the first layout all three fragments stay created.
        viewPager?.offscreenPageLimit = 2
        viewPager?.adapter = tabAdapter
        pageChangeListener = TabPageChangeListener(this)
        viewPager?.addOnPageChangeListener(pageChangeListener!!)
        // setupWithViewPager rebuilds the tabs from the adapter. Custom views therefore have to be
        // set after this call, or they would be thrown away. The getTabAt(i)!! calls assume the
        // adapter reports one page per fragment.
        tabLayout!!.setupWithViewPager(viewPager)
        for (i in 0 until fragments.size) {
            tabLayout!!.getTabAt(i)!!.setCustomView(createTabView(i))
        }
        tabLayout!!.addOnTabSelectedListener(TabSelectedListener(this))
    }

    /** 查找视图；首次启动时创建桌面快捷方式。 */
    private fun initViews() {
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.home_tab)
        redPacketView = findViewById(R.id.red_packet)
        // The flag is written right after the attempt, whether or not the launcher accepted it. So
        // the shortcut is requested at most once while these preferences last, even when
        // addShortcut takes neither branch.
        if (!SpUtils.getDefault().getBoolean("hasShortCut", false)) {
            addShortcut(this)
            SpUtils.getDefault().putBoolean("hasShortCut", true)
        }
    }

    /** 还原窗口透明度。 */
    internal fun restoreWindow() {
        val lp = window.attributes
        lp.alpha = 1.0f
        window.attributes = lp
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /** 弹评分框。 */
    internal fun showRatePopup() {
        // viewPager only supplies the window token for showAtLocation. The popup itself is centred
        // in the window.
        if (ratePopup != null) {
            dimWindow()
            UserActionRecorder.recordRateShow()
            ratePopup!!.showAtLocation(viewPager, Gravity.CENTER, 0, 0)
        }
    }

    @Subscribe(tags = [Tag("wfdgsd")], thread = EventThread.MAIN_THREAD)
    fun checkAnimate(ignore: String) {
        // The RxBus string payload is ignored; the event only forwards to the page-0 fragment.
        val fragment = fragments[0] as ForYouFragment
        fragment.checkAnimate()
    }

    @Subscribe(tags = [Tag("SHOW_ACTION")], thread = EventThread.MAIN_THREAD)
    fun handleAction(action: String) {
        // For actions "2" and "3", the handler selects page 0 first. It then gives the action and
        // the page-0 fragment to HandleActionTask, posted 500 ms later on the main thread. "43"
        // only selects page 1 and "23" only page 0. Any other value is ignored.
        if (action == "2" || action == "3") {
            viewPager!!.currentItem = 0
            val fragment = fragments[0] as ForYouFragment
            MainThreadPoster.postDelayed(HandleActionTask(action, fragment), 500L)
        } else if (action == "43") {
            viewPager!!.currentItem = 1
        } else if (action == "23") {
            viewPager!!.currentItem = 0
        }
    }

    @Subscribe(tags = [Tag("ANIMATE")], thread = EventThread.MAIN_THREAD)
    fun handleIntent(id: Int) {
        // -1 is the value onActivityResult gets when the extra is missing, so it is dropped here
        // as well.
        if (id == -1) return
        if (viewPager != null && tabAdapter != null) {
            val index = viewPager!!.currentItem
            // The bound comes from AdManager's category list, not from fragments. With an empty
            // category list nothing happens: for example, size 0 with current page 0 skips the
            // call.
            if (index < categories.size) {
                val fragment = fragments[index] as ForYouFragment
                if (fragment != null) {
                    fragment.showPlay(id)
                } else {
                    MessageUtils.showDebugToast("容器被销毁了")
                }
            }
        } else {
            MessageUtils.showDebugToast("适配器被销毁了")
        }
    }

    @Subscribe(tags = [Tag("wfsgds")], thread = EventThread.MAIN_THREAD)
    fun hideCheck(ignore: String) {
        val fragment = fragments[0] as ForYouFragment
        fragment.hideCheck()
    }

    /**
     * 金币领取达到上限（"cwffsfs" tag）：
     *   1. 隐藏 Follow / ForYou 两个 fragment 的浮层
     *   2. 把「当前时间 + 传入的毫秒数」格式化成 "yyyy-MM-dd HH:mm" 后展示在 tip popup 上
     */
    @Subscribe(tags = [Tag("cwffsfs")], thread = EventThread.MAIN_THREAD)
    fun hideCoin(s: String) {
        val followFragment = fragments[1] as FollowTabFragment
        if (followFragment != null) followFragment.hide()
        val forYouFragment = fragments[0] as ForYouFragment
        if (forYouFragment != null) forYouFragment.hide()
        try {
            // s is a millisecond offset added to the current time. For example, "3600000" shows
            // the time one hour from now. A non-numeric s makes toLong throw; the exception is
            // swallowed and no popup appears, although both fragments have already been hidden.
            // The format uses the default locale and time zone.
            val ts = s.toLong()
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val expireTime = System.currentTimeMillis() + ts
            val formatted = sdf.format(expireTime)
            showTipPopup(formatted)
        } catch (e: Exception) {
            // ignore
        }
    }

    @Subscribe(tags = [Tag("HIDE_RIGHT")], thread = EventThread.MAIN_THREAD)
    fun hideRight(s: String) {
        (fragments[0] as ForYouFragment).hideRightHand()
    }

    fun getTipPopup(): PopupWindow? {
        return tipPopup
    }

    /** 切回 ForYou tab，并调用 ForYouFragment.showPlay(1)。 */
    fun resetToForYou() {
        // onActivityResult calls this when a result carries rateResultCode.
        viewPager?.currentItem = 0
        val forYou = fragments[0] as ForYouFragment
        forYou?.showPlay(1)
    }

    @Subscribe(tags = [Tag("fsfws")], thread = EventThread.MAIN_THREAD)
    fun loadFollowTab(s: String) {
        val followFragment = fragments[1] as FollowTabFragment
        if (followFragment != null) {
            followFragment.loadData()
        }
    }

    @Subscribe(tags = [Tag("fsfsgsd")], thread = EventThread.MAIN_THREAD)
    fun loadWalletData(s: String) {
        val walletFragment = fragments[2] as WalletFragment
        if (walletFragment != null) {
            walletFragment.loadWalletData()
        }
    }

    /**
     * 统一处理本页 launch 出去的子 Activity 返回结果。
     *  - requestCode 2323 → 取出 extraTagKey 的 int，交给 handleIntent。
     *  - resultCode 为 rateResultCode (98) → 回到 ForYou tab。
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is checked first. A result for request 2323 never reaches the rate
        // branch, even when its resultCode equals rateResultCode.
        if (requestCode == 2323) {
            if (data != null) {
                val tagId = data.getIntExtra(extraTagKey, -1)
                if (tagId != -1) {
                    handleIntent(tagId)
                }
            }
        } else if (resultCode == rateResultCode) {
            resetToForYou()
        }
    }

    /** 双击返回退出：第一次按下时提示，2 秒内再按则退出。 */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (exitPressed) {
            super.onBackPressed()
        } else {
            exitPressed = true
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
            // Handler() with no looper argument binds to the calling thread's looper, which is the
            // main thread here. ExitResetTask runs 2000 ms later; a second press before then
            // reaches super.onBackPressed.
            Handler().postDelayed(ExitResetTask(this), 2000L)
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        setContentView(R.layout.activity_home_)
        initViews()
        setupViewPager()
        logPageView(0)
        // Registering after setupViewPager means no bus event can reach the subscribers, which
        // index into fragments, before the list is filled.
        RxBus.get().register(this)
        checkRatePrompt()
        // Records the device language and country with the same recorder used for open and rate
        // events.
        UserActionRecorder.onEvent("Language", Locale.getDefault().language, "Country", Locale.getDefault().country, this, "language_country")
        UserActionRecorder.recordOpen()
    }

    protected override fun onDestroy() {
        // Teardown runs before super.onDestroy. The !! on viewPager and pageChangeListener assume
        // onCreate reached setupViewPager.
        fragments.clear()
        viewPager!!.removeOnPageChangeListener(pageChangeListener!!)
        pageChangeListener = null
        viewPager!!.adapter = null
        viewPager = null
        tabAdapter = null
        if (redPacketAnimator != null) {
            redPacketAnimator!!.cancel()
            redPacketAnimator = null
        }
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
        RxBus.get().unregister(this)
        ActivityTracker.removeActivity(this)
        // After teardown, the exited and home-destroyed flags are set to true and the session
        // count is reset to 0, each with the same third argument true.
        SpUtils.getDefault().putBoolean(AppConfig.getAppExitedKey(), true, true)
        SpUtils.getDefault().putBoolean(AppConfig.getHomeDestroyedKey(), true, true)
        SpUtils.getDefault().putInt(AppConfig.getSessionCountKey(), 0, true)
    }

    protected override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    protected override fun onPause() {
        super.onPause()
        SpUtils.getDefault().putBoolean(AppConfig.getForegroundKey(), false, true)
        MobclickAgent.onPause(this)
        GSYVideoManager.onPause()
    }

    protected override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // stopped is set in onStop and never cleared in this class. After the first stop, every
        // resume marks the adapter's item at the current page as user-visible.
        if (stopped) {
            if (viewPager != null && tabAdapter != null) {
                val idx = viewPager!!.currentItem
                tabAdapter!!.getItem(idx).userVisibleHint = true
            }
        }
        // This is the second half of the share flow. A "sharetask" event only sets shareRequested.
        // The next resume, such as coming back from the share target, calls the method again with
        // source 22, which clears the flag and sends the request.
        if (shareRequested) {
            requestShareReward(22)
        }
        android.util.Log.d(TAG, "onResume: ")
        // The decor root view is handed to AdManager again on every resume.
        AdManager.getInstance().view = window.decorView.getRootView()
    }

    protected override fun onStop() {
        super.onStop()
        stopped = true
        android.util.Log.d(TAG, "onStop: ")
    }

    @Subscribe(tags = [Tag("fwvs")], thread = EventThread.MAIN_THREAD)
    fun refreshWallet(ignore: String) {
        val walletFragment = fragments[2] as WalletFragment
        if (walletFragment != null) {
            walletFragment.refresh()
        }
    }

    @Subscribe(tags = [Tag("sgws")], thread = EventThread.MAIN_THREAD)
    fun shakeTaskGo(ignore: String) {
        viewPager?.currentItem = 2
        val walletFragment = fragments[2] as WalletFragment
        if (walletFragment != null) {
            walletFragment.shakeGo()
        }
    }

    @Subscribe(tags = [Tag("wwrts")], thread = EventThread.MAIN_THREAD)
    fun shakeWallet(i: String) {
        // walletIcon is assigned only in createTabView, so the shake is skipped until the tabs
        // exist. shakeAnimation(5) gives five swings in one second.
        if (walletIcon != null) {
            walletIcon!!.startAnimation(shakeAnimation(5))
        }
    }

    @Subscribe(tags = [Tag("svww")], thread = EventThread.MAIN_THREAD)
    fun showFollow(i: String) {
        // Page 1 is selected before the Follow fragment refreshes.
        viewPager!!.currentItem = 1
        val followFragment = fragments[1] as FollowTabFragment
        if (followFragment != null) {
            followFragment.clickRefresh()
        }
    }

    @Subscribe(tags = [Tag("wfdcs")], thread = EventThread.MAIN_THREAD)
    fun showFollowAnimation(ignore: String) {
        viewPager?.currentItem = 0
        val forYou = fragments[0] as ForYouFragment
        if (forYou != null) {
            forYou.showPlay(4)
        }
    }

    @Subscribe(tags = [Tag("SHOW_LIKE")], thread = EventThread.MAIN_THREAD)
    fun showLikeTab(ignore: String) {
        viewPager!!.currentItem = 1
        val followFragment = fragments[1] as FollowTabFragment
        if (followFragment != null) {
            followFragment.showLike()
        }
    }

    @Subscribe(tags = [Tag("sfwvsd")], thread = EventThread.MAIN_THREAD)
    fun showWallet(i: String) {
        // Switches to the Wallet page, then calls requetDailyCheck(1) on the fragment at index 2.
        viewPager!!.currentItem = 2
        (fragments[2] as WalletFragment).requetDailyCheck(1)
    }

    /**
     * Indices 0 and 1 get fixed labels and icons. Any other index becomes the Wallet tab and
     * replaces walletIcon. TabClickListener receives the index so a tap can be mapped back to its
     * page.
     */
    private fun createTabView(index: Int): View {
        val rec = LayoutInflater.from(this).inflate(R.layout.tab_rec, null)
        val view = rec.findViewById<TextView>(R.id.title)
        val img = rec.findViewById<ImageView>(R.id.img)
        if (index == 0) {
            view.text = "For you"
            img.setImageResource(R.drawable.flame)
        } else if (index == 1) {
            view.text = "Follow"
            img.setImageResource(R.drawable.love)
        } else {
            view.text = "Wallet"
            img.setImageResource(R.drawable.wallet_new)
            walletIcon = img
        }
        rec.setOnClickListener(TabClickListener(this, index))
        return rec
    }

    internal fun selectTab(index: Int) {
        // Calling select() on a tab that is already selected would fire the reselect callbacks, so
        // it is only called when the tab is not selected. The tracking event below is sent either
        // way.
        if (!tabLayout!!.getTabAt(index)!!.isSelected) {
            tabLayout!!.getTabAt(index)!!.select()
        }
        val json = JSONObject()
        try {
            // Index 0 logs "foryou" and 1 logs "follow"; any other index logs "wallet". The
            // tracker's current page changes only for "foryou" and "wallet", so a Follow tap
            // leaves the previous page name in place.
            if (index == 0) {
                json.put(LogKeys.elementName(), "foryou")
                LogTracker.getInstance().setCurrentPage("foryou")
            } else if (index == 1) {
                json.put(LogKeys.elementName(), "follow")
            } else {
                json.put(LogKeys.elementName(), "wallet")
                LogTracker.getInstance().setCurrentPage("wallet")
            }
            json.put(LogKeys.elementType(), "TAB")
            json.put(LogKeys.actionType(), "REDIRECT")
            LogTracker.getInstance().trackEvent(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Index 0 sends nothing, which is why the call in onCreate with 0 logs no view. Any other
     * index sends the same fixed page_url "play" and parameter "title=follow", whichever tab it
     * is.
     */
    internal fun logPageView(index: Int) {
        if (index != 0) {
            val json = JSONObject()
            try {
                json.put("page_url", "play")
                json.put("page_url_parameter", "title=follow")
                LogTracker.getInstance().trackPageView(json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 第一次调用只做标记，第二次调用时才请求分享奖励。 */
    @Subscribe(tags = [Tag("sharetask")], thread = EventThread.MAIN_THREAD)
    fun requestShareReward(source: Int?) {
        if (!shareRequested) {
            shareRequested = true
            return
        }
        // The flag is cleared before the shareRewarded check. A later "sharetask" event therefore
        // starts the two-step cycle again from the marking step.
        shareRequested = false
        if (!shareRewarded) {
            Log.d(TAG, "requestShareReward: $source")
            // The request runs on the io scheduler and delivers on the main thread to
            // ShareRewardObserver. bindToLifecycle ties the subscription to this activity's
            // lifecycle. source is only logged.
            ApiClient.api.shareTask(Api.baseUrl + Api.sharePath, "whatsapp")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShareRewardObserver(this))
        }
    }

    fun updateExitPressed(pressed: Boolean) {
        exitPressed = pressed
    }

    private fun showTipPopup(time: String) {
        // The popup and its text field are built on the first call and reused. Later calls only
        // replace the text and show it again, anchored through tabLayout's window.
        if (tipPopup == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.popu_tip, null)
            tipPopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            tipEditText = view.findViewById(R.id.buy_number_et)
            view.findViewById<View>(R.id.ok).setOnClickListener(TipOkClick(this))
            tipPopup!!.isOutsideTouchable = false
            tipPopup!!.setOnDismissListener(TipDismissListener(this))
            tipPopup!!.setBackgroundDrawable(ColorDrawable(0))
        }
        tipEditText?.setText("Get the coins to reach the upper limit and continue to receive it at $time")
        dimWindow()
        tipPopup?.showAtLocation(tabLayout, Gravity.CENTER, 0, 0)
    }

    /**
     * Below API 26 this sends the legacy launcher INSTALL_SHORTCUT broadcast: name, icon resource,
     * and a launcher-category intent for NewLandingActivity, with duplicate set to false. From API
     * 26 it only acts when the launcher supports pinning, in which case the system asks the user
     * to confirm.
     */
    private fun addShortcut(activity: Activity) {
        if (Build.VERSION.SDK_INT < 26) {
            val intent = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
            intent.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_name))
            intent.putExtra("duplicate", false)
            intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(activity, R.drawable.logo))
            val launchIntent = Intent(activity, NewLandingActivity::class.java)
            launchIntent.addCategory("android.intent.category.LAUNCHER")
            intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent)
            activity.sendBroadcast(intent)
        } else if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            val intent = Intent(activity, NewLandingActivity::class.java)
            intent.action = "android.intent.action.VIEW"
            // The app name is used as the shortcut id as well as its label, so repeated requests
            // refer to the same id.
            val shortcutInfo = ShortcutInfoCompat.Builder(activity, getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(activity, R.drawable.logo))
                .setShortLabel(getString(R.string.app_name))
                .setIntent(intent)
                .build()
            // The broadcast to ShortCutReceiver is the callback sent through the IntentSender once
            // the pin request completes. FLAG_UPDATE_CURRENT refreshes an existing PendingIntent
            // with request code 220.
            val shortcutCallbackIntent = PendingIntent.getBroadcast(
                activity, 220,
                Intent(activity, ShortCutReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            ShortcutManagerCompat.requestPinShortcut(this, shortcutInfo, shortcutCallbackIntent.intentSender)
        }
    }

    /** 记录播放次数，第二次播放后延迟 2 秒弹出评分框。 */
    @Subscribe(tags = [Tag("SHOW_RATE")], thread = EventThread.MAIN_THREAD)
    fun recordPlay(index: Int?) {
        if (playRecordEnabled) {
            // Worked example: the first event makes playCount 1, and the second makes it 2. At 2,
            // RatePromptTask is posted 2000 ms later and counting is switched off, so a third
            // event changes nothing. index is unused.
            playCount++
            Log.d(TAG, "recordPlay: ")
            MessageUtils.showDebugToast("播放了$playCount")
            if (playCount == 2) {
                MainThreadPoster.postDelayed(RatePromptTask(this), 2000L)
                playRecordEnabled = false
            }
        }
    }

    internal fun showShareResult(message: String) {
        MessageUtils.showToast(message)
    }

    internal fun onRateFinished() {
    }

    companion object {
        private const val SPARE_TAG = "sfwfwf"
        private const val SPARE_KEY = "sdfsdfsf"
        private var TAG = "MainActivity"
        private var extraTagKey = "extra_tag"
        /**
         * Readable from outside but set only here. onActivityResult compares result codes against
         * it.
         */
        var rateResultCode = 98
            private set

        /** 钱包图标左右抖动的动画。 */
        fun shakeAnimation(times: Int): Animation {
            // The view moves between 0 and 5 pixels on the x axis. CycleInterpolator repeats a
            // sine cycle times times within the 1000 ms duration, so times = 5 gives five
            // back-and-forth swings in one second.
            val animation = TranslateAnimation(0.0f, 5.0f, 0.0f, 0.0f)
            animation.interpolator = CycleInterpolator(times.toFloat())
            animation.duration = 1000L
            return animation
        }

        /** 复制到剪贴板。 */
        fun copyToClipboard(content: String, context: Context) {
            // Replaces the current primary clip with a plain-text clip holding content.
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.setPrimaryClip(ClipData.newPlainText("", content))
        }
    }

    internal var viewPager: NoScrollViewPager? = null
    private var tabLayout: TabLayout? = null
    private var stopped = false
    /**
     * Read from AdManager on every access rather than stored, so handleIntent always checks
     * against the current list.
     */
    private val categories: ArrayList<TabListIndexModel.Category>
        get() = AdManager.getInstance().categoryList
    private var shareRequested = false
    /**
     * Filled in setupViewPager and cleared in onDestroy. Subscribers cast by position, so the
     * insertion order in setupViewPager must stay in step with these casts.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()
    private val tapTimes = LongArray(10)
    internal var ratePopup: PopupWindow? = null
    private var redPacketView: RedPacketView? = null
    private var homeArguments: Bundle? = null
    private var redPacketAnimator: ObjectAnimator? = null
    private var walletIcon: ImageView? = null
}
