/*
 * Builds the for-you feed: a vertical pager whose rows are categories, each row paging its own
 * videos sideways. loadCategories fetches the category list and fills verticalData and tabUrl,
 * which the adapter reads, and then loadTabData pages each category in by url, with a per-url
 * guard against duplicate requests. Pager page changes are forwarded to the row's own listener,
 * and the adapter calls back through VerticalItemListener to page and advance rows. Play events
 * arriving on the bus fill the coin widget, and requestWatchReward, getReward and the popups turn
 * a filled coin into a shown reward.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.valvavia.hot.video.model.FreeBonus
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.model.TabListIndexModel
import com.valvavia.hot.video.model.VerticalAdapterModel
import com.valvavia.hot.video.net.api.Api
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.IntervalUtils
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.view.CoinLodingView
import com.valvavia.hot.video.view.OnPageChangeListener
import com.valvavia.hot.video.view.ViewPagerLayoutManager
import com.valvavia.hot.video.view.adapter.VerticalItemListener
import com.valvavia.hot.video.view.adapter.VerticalVideoAdapter
import com.valvavia.hot.video.view.adapter.VerticalViewHolder
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tab 0 of MainActivity: a vertical pager of categories, each a horizontal pager of items, with the
 * coin reward widget, the check-in entry, the "free cash" and download buttons and the guide popups.
 */
class ForYouFragment : BaseJavisFragment(), VerticalItemListener {
    /**
     * Anchor for every popup and for the delayed dismiss tasks; it is null before onCreateView, so
     * those methods return early.
     */
    private var rootView: View? = null
    private var verticalList: RecyclerView? = null
    private var adapter: VerticalVideoAdapter? = null
    /**
     * Rows in category order. The adapter is given this same list, so changes show only after a
     * notify call. Loops over it iterate a snapshot.
     */
    private val verticalData = CopyOnWriteArrayList<VerticalAdapterModel>()
    /**
     * Maps a row index to its category. It is refilled together with verticalData, so index i
     * names the same category in both, and it is also handed to the adapter.
     */
    private val tabUrl = SparseArray<TabListIndexModel.Category>()
    // Next page to request and requests in flight, by category url.
    private val nextPage = HashMap<String, Int>()
    private val loading = HashSet<String>()
    private var coinView: CoinLodingView? = null
    private var checkInView: View? = null
    private var rightHand: View? = null
    private var retryView: View? = null
    private var animationPopu: PopupWindow? = null
    var animation: LottieAnimationView? = null
    var coinPopu: PopupWindow? = null
    /**
     * When set, onPlayStart no longer starts the coin. requestWatchReward clears it when a reward
     * is granted.
     */
    var hasFinishTask = false
    /**
     * Cleared whenever the reward request ends, whether it succeeds or fails.
     */
    var hasRequestReward = false
    /**
     * The row item last reported by onPageSelected; onPlayStart compares it with
     * currentFininshPlaying.
     */
    var currentPlaying = 0
    var currentFininshPlaying = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_for_you, container, false)
        rootView = view
        verticalList = view.findViewById(R.id.vertical_list)
        coinView = view.findViewById(R.id.coin_view)
        checkInView = view.findViewById(R.id.check_in)
        rightHand = view.findViewById(R.id.right_hand)
        retryView = view.findViewById(R.id.retry)
        animation = view.findViewById(R.id.reward_animation)
        coinView!!.listener = CoinRewardListener(this)
        checkInView!!.setOnClickListener(CheckInClickListener.instance)
        view.findViewById<View>(R.id.free_cash).setOnClickListener(ForYouProductClickListener(this))
        view.findViewById<View>(R.id.download).setOnClickListener(DownloadClickListener(this))
        // Retry fetches the whole category list again, not a single row.
        retryView!!.setOnClickListener { loadCategories() }
        animation!!.addAnimatorListener(ProgressAnimatorListener(this))
        // The check-in task is recorded under "wfgwe"; within a day of it the entry stays hidden.
        if (!IntervalUtils.isStale("wfgwe")) {
            checkInView!!.visibility = View.GONE
        }
        if (SpUtils.getDefault().getBoolean(KEY_RIGHT_HAND, false)) {
            rightHand!!.visibility = View.GONE
        }
        val pager = ViewPagerLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        // A category that settles starts its row's current video; the category left pauses it.
        pager.setPageChangeListener(object : OnPageChangeListener {
            override fun onInitComplete() {}

            override fun onPageRelease(isNext: Boolean, position: Int) {
                // A row that is off screen has no holder, so nothing is released.
                val row = verticalList!!.findViewHolderForAdapterPosition(position) as VerticalViewHolder? ?: return
                // The row's listener is told to release the video at the row model's current
                // index.
                row.layoutManager?.pageChangeListener?.onPageRelease(isNext, row.model!!.current)
            }

            override fun onPageSelected(position: Int, bottom: Boolean) {
                val row = verticalList!!.findViewHolderForAdapterPosition(position) as VerticalViewHolder?
                row?.layoutManager?.pageChangeListener?.onInitComplete()
            }
        })
        verticalList!!.layoutManager = pager
        // The adapter reads verticalData and tabUrl directly, so both must be filled before
        // notifyDataSetChanged is called.
        adapter = VerticalVideoAdapter(verticalData, tabUrl, 0, "foryou")
        adapter!!.listener = this
        verticalList!!.adapter = adapter
        // Registered here and unregistered in onDestroyView, so onPlayStart fires only while this
        // view exists.
        RxBus.get().register(this)
        loadCategories()
        return view
    }

    override fun onDestroyView() {
        // Balances the register in onCreateView; without it the bus would keep posting to a
        // fragment whose views are gone.
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    private fun loadCategories() {
        ApiClient.api.fetchTabListIndex()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<TabListIndexModel>())
            .subscribe({ model ->
                val list = model.itemList
                // A null or empty list keeps the current rows and only shows the retry button.
                if (list == null || list.isEmpty()) {
                    retryView?.visibility = View.VISIBLE
                } else {
                    retryView?.visibility = View.GONE
                    // Both collections are rebuilt together so row i and key i stay paired. For
                    // example, three categories give rows 0 to 2 and keys 0 to 2.
                    verticalData.clear()
                    tabUrl.clear()
                    for (i in list.indices) {
                        tabUrl.put(i, list[i])
                        verticalData.add(VerticalAdapterModel(list[i], ArrayList()))
                    }
                    // Rows are announced while still empty; each one fills in when its loadTabData
                    // response arrives.
                    adapter?.notifyDataSetChanged()
                    for (tab in list) {
                        loadTabData(tab)
                    }
                }
            }, { t ->
                retryView?.visibility = View.VISIBLE
                Log.e(TAG, "loadCategories: ", t)
            })
    }

    /**
     * Appends the next page of one category to its row.
     */
    private fun loadTabData(tab: TabListIndexModel.Category) {
        val url = tab.url ?: return
        // add returns false when this url already has a request in flight, so repeated callbacks
        // for one category send only one request.
        if (!loading.add(url)) {
            return
        }
        // Pages start at 1 and advance only on a non-empty result. After pages 1 and 2 return
        // items, the next call asks for page 3, while a page that came back empty is requested
        // again next time.
        val page = nextPage[url] ?: 1
        // NUM asks for 10 items per page.
        ApiClient.api.getTabData(url, page, NUM)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ListDataBean>())
            .subscribe({ bean ->
                loading.remove(url)
                val items = bean.itemList
                if (items != null && items.isNotEmpty()) {
                    nextPage[url] = page + 1
                    for (model in verticalData) {
                        // Matched by object identity, not by url. Only row models built from this
                        // same category object receive the items, so a response for a category
                        // list that has since been replaced adds nothing.
                        if (model.tab === tab) {
                            model.data.addAll(items)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }, { t ->
                loading.remove(url)
                Log.e(TAG, "loadTabData: ", t)
            })
    }

    /**
     * Each of these callbacks just requests the category's next page; the guard in loadTabData
     * absorbs repeats.
     */
    override fun onCategorySelected(tab: TabListIndexModel.Category, currentPage: Int) {
        loadTabData(tab)
    }

    override fun onTabClick(view: View, tab: TabListIndexModel.Category) {
        loadTabData(tab)
    }

    /**
     * Reloads every category that is still empty.
     */
    override fun onRetry() {
        for (model in verticalData) {
            // A row that already holds items is skipped, even if a later page of it failed.
            if (model.data.isEmpty()) {
                loadTabData(model.tab)
            }
        }
    }

    override fun onPageSelected(pageNumber: Int) {
        currentPlaying = pageNumber
    }

    /**
     * The playing video passed two thirds (PlayProgressListener): the current category moves on to
     * its next page.
     */
    override fun onPageEnd() {
        val list = verticalList ?: return
        // The vertical pager shows one row at a time, so the first visible position is the current
        // row.
        val position = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // If there is no holder, or a holder of another kind, nothing advances.
        val holder = list.findViewHolderForAdapterPosition(position) as? VerticalViewHolder ?: return
        val next = holder.model!!.current + 1
        // The last video stays in place. With 10 items and current at 9, next is 10, which is not
        // below 10, so no scroll happens.
        if (next < holder.model!!.data.size) {
            holder.horizontalList.smoothScrollToPosition(next)
        }
    }

    /**
     * Every for-you play or resume posts "sdfwfwf"; the coin fills while videos play until the task
     * is done.
     */
    @Subscribe(tags = [Tag("sdfwfwf")], thread = EventThread.MAIN_THREAD)
    fun onPlayStart(ignore: String) {
        // The coin runs only while the task is unfinished and the playing index differs from
        // currentFininshPlaying. With both still at their initial 0, it stays still until
        // onPageSelected reports another index.
        if (!hasFinishTask && currentFininshPlaying != currentPlaying) {
            coinView?.start()
        }
    }

    /**
     * Asks the task server for the watch reward; source tells which screen earned it.
     */
    fun requestWatchReward(source: Int) {
        // The source is appended as a query parameter. For example, source 3 requests Api.baseUrl
        // plus Api.freeCoinsPath followed by ?source=3.
        ApiClient.api.fetchFreeBonus(Api.baseUrl + Api.freeCoinsPath + "?source=" + source)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<FreeBonus>())
            .subscribe({ bonus ->
                hasRequestReward = false
                // A non-zero code only clears hasRequestReward; the coin and the task flag are
                // left as they are.
                if (bonus.code == 0) {
                    // Clearing hasFinishTask and resetting the coin lets the next play start a new
                    // fill.
                    hasFinishTask = false
                    coinView?.reset()
                    getReward(bonus)
                    // Subscribers of "fsfsgsd" receive "2", the same post LikedVideoFragment makes
                    // after its reward.
                    RxBus.get().post("fsfsgsd", "2")
                }
            }, { t ->
                hasRequestReward = false
                // The animation started by getReward(null) is stopped and hidden, because no
                // amount will follow.
                animation?.cancelAnimation()
                animation?.visibility = View.GONE
                MessageUtils.showToast("Failed to get coins, please try again")
                Log.e(TAG, "requestWatchReward: ", t)
            })
    }

    /**
     * With no bonus yet (the tap) only the reward animation plays; with the server's bonus the coin
     * popup shows the amount for two seconds.
     */
    fun getReward(bonus: FreeBonus?) {
        if (bonus == null) {
            animation?.visibility = View.VISIBLE
            animation?.playAnimation()
            return
        }
        showCoinPopu("+" + bonus.data)
        // DismissCoinPopupTask runs two seconds later on the view's thread; without a root view
        // nothing is posted.
        rootView?.postDelayed(DismissCoinPopupTask(this), 2000L)
    }

    private fun showCoinPopu(text: String) {
        val view = rootView ?: return
        // A popup that is still showing is closed first, so only one coin popup exists; its
        // dismiss listener fires before dimWindow below dims the window again.
        coinPopu?.dismiss()
        val popView = LayoutInflater.from(view.context).inflate(R.layout.popu_coin, null)
        popView.findViewById<TextView>(R.id.coin_text).text = text
        coinPopu = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Dimming is paired with this listener: dimWindow sets alpha to 0.5, and this listener
        // runs whenever the popup closes.
        coinPopu!!.setOnDismissListener(RestoreAlphaOnDismiss(this))
        dimWindow()
        coinPopu!!.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    private fun dimWindow() {
        // Without an attached activity the popup still shows, only without dimming.
        val window = activity?.window ?: return
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
    }

    /**
     * The first time the coin fills, a hint tells the user to tap it.
     */
    fun checkFirstShowView() {
        if (!SpUtils.getDefault().getBoolean(KEY_COIN_HINT, false)) {
            // The flag is written before the popup shows, so the hint appears once even if the
            // view is destroyed before it is dismissed.
            SpUtils.getDefault().putBoolean(KEY_COIN_HINT, true, true)
            showCoinPopu("Tap the coin to get your reward")
            rootView?.postDelayed(DismissCoinPopupTask(this), 2000L)
        }
    }

    /**
     * Shows the swipe guide once: the horizontal hint, then the vertical one.
     */
    fun checkAnimate() {
        val view = rootView ?: return
        if (SpUtils.getDefault().getBoolean(KEY_GUIDE, false)) {
            return
        }
        // Stored before showing, as in checkFirstShowView, so the guide appears only once while
        // the stored flag remains.
        SpUtils.getDefault().putBoolean(KEY_GUIDE, true, true)
        val popView = LayoutInflater.from(view.context).inflate(R.layout.popu_guide, null)
        val horizontal = popView.findViewById<LottieAnimationView>(R.id.lottie_horizontal)
        val vertical = popView.findViewById<LottieAnimationView>(R.id.lottie_vertical)
        // A full-screen popup, so a tap anywhere lands on popView, whose listener is given both
        // animations and the popup to step through the guide.
        val popup = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popup.setOnDismissListener(NoOpDismissListener)
        popView.setOnClickListener(PlayToggleClickListener(horizontal, vertical, popup))
        popup.showAtLocation(view, Gravity.CENTER, 0, 0)
        horizontal.playAnimation()
    }

    /**
     * Scrolls to the category whose key is id, then plays the "play" animation over the feed.
     */
    fun showPlay(id: Int) {
        val view = rootView ?: return
        for (i in verticalData.indices) {
            // Categories are matched by value against id written as text, so id 12 matches value
            // "12". Every match scrolls, so the last matching row wins.
            if (verticalData[i].tab.value == id.toString()) {
                verticalList?.scrollToPosition(i)
            }
        }
        // Closes any earlier play popup, so repeated calls leave at most one open.
        hideAnimationPopu()
        val popView = LayoutInflater.from(view.context).inflate(R.layout.popu_animation, null)
        val lottie = popView.findViewById<LottieAnimationView>(R.id.play_animation)
        animationPopu = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popView.setOnClickListener(LottieDismissClickListener(animationPopu!!, lottie))
        lottie.addAnimatorListener(ForYouAnimatorListener(this))
        animationPopu!!.showAtLocation(view, Gravity.CENTER, 0, 0)
        lottie.playAnimation()
    }

    fun hideAnimationPopu() {
        animationPopu?.dismiss()
        animationPopu = null
    }

    fun hideCheck() {
        checkInView?.visibility = View.GONE
    }

    /**
     * The coin limit is reached: the coin widget goes away.
     */
    fun hide() {
        // Paused as well as hidden, unlike LikedVideoFragment.hide, which only hides its coin.
        coinView?.pause()
        coinView?.visibility = View.GONE
    }

    fun hideRightHand() {
        rightHand?.visibility = View.GONE
        // Stored so that onCreateView hides the hand on every later view.
        SpUtils.getDefault().putBoolean(KEY_RIGHT_HAND, true, true)
    }

    companion object {
        const val TAG = "ForYouFragment"
        private const val DOWNLOAD = 1001
        /**
         * Items requested per category page in loadTabData.
         */
        private const val NUM = 10
        private const val KEY_RIGHT_HAND = "for_you_right_hand"
        private const val KEY_COIN_HINT = "for_you_coin_hint"
        private const val KEY_GUIDE = "for_you_guide"

        /**
         * Request code of the downloads screen opened from this tab.
         */
        fun getDOWNLOAD(): Int {
            return DOWNLOAD
        }
    }
}
