/*
 * Search screen activity. performSearch is the single entry point for the edit box, the search
 * button, history rows and hot chips. It saves the key, resets the result state, and starts both
 * the author fragments and a SearchPageLoader. Video results reach resultList and searchAdapter,
 * and onSearchDone closes the search. Ads attach after the results: native ads become one ad row
 * through refreshAds, or a banner is requested when isUseAdMob is false. History lives in
 * preferences as one newline-joined string.
 */
package com.valvavia.hot.video.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.valvavia.hot.video.BaseActivity
import com.valvavia.hot.video.model.HotModel
import com.valvavia.hot.video.model.InsUserModel
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.MainThreadPoster
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.view.adapter.SearchTabAdapter
import com.valvavia.hot.video.view.fragment.AuthorSearchFragment
import com.valvavia.hot.video.view.fragment.BaseSearchFragment
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Search screen. Before a search it shows the search history and the hot keywords; a search shows
 * two tabs: videos found on the video site (each resolved to its play URL before it is listed,
 * opened in PlayerActivity) and Instagram authors (AuthorSearchFragment).
 */
class SearchActivity : BaseActivity() {

    private var searchEdit: EditText? = null
    private var historyLayout: View? = null
    private var resultLayout: View? = null
    private var resultView: RecyclerView? = null
    private var authorPager: ViewPager? = null
    private var noResult: View? = null
    private var hotList: LinearLayout? = null
    private var historyAdapter: HistoryAdapter? = null
    /**
     * Newest first, at most HISTORY_MAX entries. HistoryAdapter holds this same list, so a change
     * needs only a notify.
     */
    private val history = ArrayList<String>()
    /**
     * Pages of the Authors tab; each one receives every search key in performSearch.
     */
    private val searchFragments = ArrayList<BaseSearchFragment>()
    /**
     * Kept so that a new search, or its end, reapplies the visibility of the tab the user is on.
     */
    private var currentTab = 0
    /**
     * Set when the video search for the current key has ended.
     */
    private var searchDone = false

    /**
     * Video results in list order; ad rows are beans of type "ad".
     */
    internal val resultList = ArrayList<InsUserModel.UsersBean.UserBean>()
    /**
     * Every video result resolved from the video site for the current key.
     */
    internal val pornhubList = ArrayList<InsUserModel.UsersBean.UserBean>()
    internal var searchAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * Number of video results listed for the current key.
     */
    internal var page = 0
    internal var hotContainer: View? = null
    /**
     * The hot keywords; setting them shows one tappable chip per keyword.
     */
    internal var hotItems: ArrayList<String> = ArrayList()
        set(value) {
            // Only assigning a whole new list triggers the redraw; adding to the current list does
            // not.
            field = value
            showHotItems()
        }

    /**
     * The key of the running search; workers of an older search stop when it changes.
     */
    @Volatile
    internal var searchKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Views are bound before history and hot keywords load, because both fill views found
        // there.
        bindViews()
        loadHistory()
        loadHot()
        loadAd()
    }

    private fun bindViews() {
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        searchEdit = findViewById(R.id.search_edit)
        // Accepts the keyboard's search action, or a hardware Enter on key down only, so one press
        // does not search twice. Other actions are left to default handling.
        searchEdit!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                performSearch(v.text.toString())
                true
            } else {
                false
            }
        }
        findViewById<View>(R.id.search_btn).setOnClickListener { performSearch(searchEdit!!.text.toString()) }
        historyLayout = findViewById(R.id.history_layout)
        resultLayout = findViewById(R.id.result_layout)
        noResult = findViewById(R.id.no_result)
        hotContainer = findViewById(R.id.hot_container)
        hotList = findViewById(R.id.hot_list)
        findViewById<View>(R.id.clear_history).setOnClickListener { clearHistory() }

        val historyList = findViewById<RecyclerView>(R.id.history_list)
        historyList.layoutManager = LinearLayoutManager(this)
        historyAdapter = HistoryAdapter(history)
        historyList.adapter = historyAdapter

        resultView = findViewById(R.id.result_list)
        resultView!!.layoutManager = LinearLayoutManager(this)
        searchAdapter = ResultAdapter()
        resultView!!.adapter = searchAdapter

        authorPager = findViewById(R.id.author_pager)
        // Only the author page is a fragment; the Videos tab is resultView in this activity, so
        // showTab switches between the two by visibility, not by pager page.
        searchFragments.add(AuthorSearchFragment())
        authorPager!!.adapter = SearchTabAdapter(supportFragmentManager, searchFragments)

        // The tab order must match showTab: 0 for Videos, 1 for Authors.
        val tabs = findViewById<TabLayout>(R.id.search_tabs)
        tabs.addTab(tabs.newTab().setText("Videos"))
        tabs.addTab(tabs.newTab().setText("Authors"))
        tabs.addOnTabSelectedListener(SearchTabListener(this))
        showTab(0)
    }

    /**
     * Tab 0 shows the video results, tab 1 the author pages. The hidden one stays laid out, so the
     * author page keeps receiving its results.
     */
    internal fun showTab(position: Int) {
        currentTab = position
        resultView!!.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
        authorPager!!.visibility = if (position == 1) View.VISIBLE else View.INVISIBLE
        // The empty notice needs all three: the Videos tab, a finished search and no rows. Ad rows
        // count as rows.
        noResult!!.visibility = if (position == 0 && searchDone && resultList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun loadHot() {
        // HOT_NUM keywords are requested. The result goes to SearchHotConsumer, and errors are
        // only logged.
        ApiClient.api.fetchHot("INSTAGRAM", HOT_NUM)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<HotModel>())
            .subscribe(SearchHotConsumer(this), ErrorLogConsumer)
    }

    private fun showHotItems() {
        // Before bindViews hotList is null, and nothing is drawn.
        val list = hotList ?: return
        // Old chips are removed first, so a new list replaces the old chips instead of adding to
        // them.
        list.removeAllViews()
        for (item in hotItems) {
            val chip = LayoutInflater.from(this).inflate(R.layout.item_search_hot, list, false) as TextView
            chip.text = item
            // Each chip's click lambda captures its own keyword.
            chip.setOnClickListener { performSearch(item) }
            list.addView(chip)
        }
    }

    /**
     * Runs a search for key: it goes to the top of the history, the author page searches it, and
     * the video results are read again on a worker thread.
     */
    fun performSearch(key: String) {
        // Blank or whitespace-only input does nothing. Surrounding spaces are dropped, so " cat "
        // searches cat.
        val text = key.trim()
        if (text.isEmpty()) return
        // The box is rewritten only when it differs, as after a chip or history tap, and the
        // cursor then moves to the end.
        if (searchEdit!!.text.toString() != text) {
            searchEdit!!.setText(text)
            searchEdit!!.setSelection(text.length)
        }
        addHistory(text)
        historyLayout!!.visibility = View.GONE
        resultLayout!!.visibility = View.VISIBLE
        findViewById<View>(R.id.search_progress).visibility = View.VISIBLE
        // Set before the reset, so results still arriving for the previous key can be told apart
        // by their key.
        searchKey = text
        searchDone = false
        showTab(currentTab)
        // Both lists and page return to empty before the adapter is told, so the old rows vanish
        // at once.
        resultList.clear()
        pornhubList.clear()
        page = 0
        searchAdapter?.notifyDataSetChanged()
        for (fragment in searchFragments) {
            fragment.search(text)
        }
        MainThreadPoster.execute(SearchPageLoader(this, text))
    }

    /**
     * Called when the video search ends. searchDone lets showTab show the empty notice, and an ad
     * row can only be placed now that rows exist.
     */
    internal fun onSearchDone() {
        findViewById<View>(R.id.search_progress).visibility = View.GONE
        searchDone = true
        showTab(currentTab)
        refreshAds()
    }

    /**
     * The whole bean travels as a Serializable extra under PlayerActivity.beanKey.
     */
    fun openVideo(bean: InsUserModel.UsersBean.UserBean) {
        val intent = Intent(this, PlayerActivity::class.java)
        intent.putExtra(PlayerActivity.beanKey, bean)
        startActivity(intent)
    }

    /**
     * The history is kept in preferences, newest first, as lines of one string.
     */
    private fun loadHistory() {
        history.clear()
        // An empty or missing value leaves the history empty.
        val saved = SpUtils.getDefault().getString(HISTORY_KEY, "")
        if (!saved.isNullOrEmpty()) {
            // Blank lines are dropped, so "a\n\nb" gives two entries.
            history.addAll(saved.split("\n").filter { it.isNotEmpty() })
        }
        historyAdapter?.notifyDataSetChanged()
    }

    private fun addHistory(key: String) {
        // Removing first keeps entries unique: searching an old key moves it to the top instead of
        // repeating it.
        history.remove(key)
        history.add(0, key)
        // Entries are cut from the end, dropping the oldest; with 10 entries, a new key evicts the
        // tenth.
        while (history.size > HISTORY_MAX) {
            history.removeAt(history.size - 1)
        }
        // Saved as one string with newline separators, the format that loadHistory splits.
        SpUtils.getDefault().putString(HISTORY_KEY, history.joinToString("\n"))
        historyAdapter?.notifyDataSetChanged()
    }

    private fun clearHistory() {
        history.clear()
        SpUtils.getDefault().putString(HISTORY_KEY, "")
        historyAdapter?.notifyDataSetChanged()
    }

    /**
     * On the AdMob path the native ads of the "search" slot fill ad rows in the results (refreshAds
     * runs once they are loaded); otherwise a banner is shown while there are no results.
     */
    private fun loadAd() {
        // Only one of the two paths is taken: in-list native ads or a banner.
        if (AdManager.getInstance().isUseAdMob) {
            val manager = AdManager.getInstance().getNativeAdsManager(adSlot)
            if (manager != null) {
                manager.setListener(SearchNativeAdsListener(this))
                // At this point resultList is still empty, so refreshAds returns at once; the row
                // is placed later from onSearchDone.
                if (manager.isLoaded) refreshAds()
            }
        } else {
            // Only a slot with a placement gets a banner, and SearchAdListener receives the view
            // and the placement to handle its events.
            AdManager.getInstance().getPlacementForPage(adSlot)?.let { placement ->
                val adView = AdView(this)
                adView.adUnitId = placement
                adView.adSize = AdSize.BANNER
                adView.adListener = SearchAdListener(adView, this, placement)
                adView.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * Puts one ad row after the second result when native ads are loaded and the list has no ad
     * row yet.
     */
    fun refreshAds() {
        // Returns on an empty list or when an ad row is already present, so there is never more
        // than one ad row.
        if (resultList.isEmpty() || resultList.any { it.type == AD_TYPE }) return
        if (AdManager.getInstance().getNativeAd(adSlot) == null) return
        // Index 2 puts the ad third; with a single result it goes last, at index 1.
        val position = Math.min(2, resultList.size)
        val adBean = InsUserModel.UsersBean.UserBean()
        adBean.type = AD_TYPE
        resultList.add(position, adBean)
        searchAdapter?.notifyItemInserted(position)
    }

    override fun onDestroy() {
        // Clearing searchKey tells workers still running for this screen to stop.
        searchKey = null
        super.onDestroy()
    }

    /**
     * Search history rows; a tap searches that entry again.
     */
    inner class HistoryAdapter(val list: List<String>) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

        /**
         * Gives SearchItemClickListener access to the activity through the adapter.
         */
        val searchActivity: SearchActivity
            get() = this@SearchActivity

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            return HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, parent, false))
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            holder.text.text = list[position]
            // A new listener is set on every bind, carrying the row's current position.
            holder.itemView.setOnClickListener(SearchItemClickListener(this, position))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val text: TextView = itemView.findViewById(R.id.history_text)
        }
    }

    /**
     * Video result rows (thumbnail and title) and native ad rows.
     */
    private inner class ResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            // Rows are typed by bean type, so an ad row is any bean whose type is "ad".
            return if (resultList[position].type == AD_TYPE) AD_VIEW_TYPE else VIDEO_VIEW_TYPE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            if (viewType == AD_VIEW_TYPE) {
                return AdViewHolder(inflater.inflate(R.layout.list_item_ad_search, parent, false))
            }
            return VideoViewHolder(inflater.inflate(R.layout.item_search_video, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = resultList[position]
            if (holder is VideoViewHolder) {
                holder.title.text = bean.title
                Glide.with(holder.itemView)
                    .load(bean.profile_pic_url)
                    .apply(RequestOptions().error(R.drawable.grey))
                    .into(holder.thumb)
                // The tap is posted to the row view, so SearchVideoRunnable runs on the main
                // thread after touch handling ends.
                holder.itemView.setOnClickListener { it.post(SearchVideoRunnable(this@SearchActivity, bean)) }
            } else if (holder is AdViewHolder) {
                bindAd(holder)
            }
        }

        private fun bindAd(holder: AdViewHolder) {
            val nativeAd = AdManager.getInstance().getNativeAd(adSlot)
            // Without a usable ad the row is collapsed to zero height, not removed, so positions
            // in resultList stay in step with the adapter.
            if (nativeAd == null || nativeAd.isAdInvalidated) {
                holder.itemView.visibility = View.GONE
                holder.itemView.layoutParams.height = 0
                return
            }
            holder.itemView.visibility = View.VISIBLE
            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The slot's ad may still be bound to an earlier row, so its old views are released
            // first.
            nativeAd.unregisterView()
            holder.title.text = nativeAd.advertiserName
            holder.body.text = nativeAd.adBodyText
            holder.social.text = nativeAd.adSocialContext
            holder.sponsored.text = nativeAd.sponsoredTranslation
            holder.callToAction.text = nativeAd.adCallToAction
            holder.callToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            // The AdChoices view is replaced on each bind, so a recycled row never holds two.
            holder.choices.removeAllViews()
            holder.choices.addView(AdChoicesView(this@SearchActivity, nativeAd, true), 0)
            holder.media.setListener(MediaViewLogListener())
            holder.callToAction.setOnTouchListener(NativeAdTouchLogger)
            holder.media.setOnTouchListener(NativeAdTouchLogger)
            val clickableViews = ArrayList<View>()
            clickableViews.add(holder.callToAction)
            clickableViews.add(holder.media)
            // The row is registered as the ad's container, but only the call-to-action and media
            // views respond to clicks.
            nativeAd.registerViewForInteraction(holder.itemView, holder.media, holder.icon, clickableViews)
        }

        override fun getItemCount(): Int {
            return resultList.size
        }
    }

    private class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumb: ImageView = itemView.findViewById(R.id.thumb)
        val title: TextView = itemView.findViewById(R.id.title)
    }

    private class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: AdIconView = itemView.findViewById(R.id.native_ad_icon)
        val title: TextView = itemView.findViewById(R.id.native_ad_title)
        val body: TextView = itemView.findViewById(R.id.native_ad_body)
        val social: TextView = itemView.findViewById(R.id.native_ad_social_context)
        val sponsored: TextView = itemView.findViewById(R.id.native_ad_sponsored_label)
        val callToAction: Button = itemView.findViewById(R.id.native_ad_call_to_action)
        val media: MediaView = itemView.findViewById(R.id.native_ad_media)
        val choices: LinearLayout = itemView.findViewById(R.id.ad_choices_container)
    }

    companion object {
        const val TAG = "SearchActivity"

        /**
         * The video site's search page; the key is appended, URL-encoded.
         */
        var videoSearchUrl = "https://www.pornhub.com/video/search?search="

        private const val adSlot = "search"
        private const val AD_TYPE = "ad"
        private const val AD_VIEW_TYPE = 1
        private const val VIDEO_VIEW_TYPE = 0
        private const val HOT_NUM = 10
        private const val HISTORY_KEY = "search_history"
        private const val HISTORY_MAX = 10
    }
}
