/*
 * Shows one author's profile header and a two-column grid of that author's works, along with a
 * banner or native ad. onCreate registers with RxBus, binds the views, starts the ad, reads the
 * launch intent and then attaches the listeners. The mode extra chooses the path. Mode 21 pages
 * items from ApiClient into itemList through AuthorListConsumer. Other modes fill the header from
 * a serialized user bean and call loadAuthorDetail, and WorkAdapter reads mediaList when the mode
 * is 22. Both lists, the page and the loading flags are internal, and each helper object built
 * here is handed the activity itself.
 */
package com.valvavia.hot.video.view.activity

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.valvavia.hot.video.MainActivity
import com.valvavia.hot.video.model.InsQueryHashModel
import com.valvavia.hot.video.model.InsUserModel
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.AnimUtils
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.valvavia.hot.video.utils.DialogBuilder
import com.valvavia.hot.video.utils.MainThreadPoster
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogTracker
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.trello.rxlifecycle2.components.RxActivity
import com.video.download.status.chosen.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONObject

class AuthorDetailActivity : RxActivity() {
    private var nativeAdContainer: NativeAdLayout? = null
    private var adChoicesContainer: LinearLayout? = null
    internal var authorId: Int = 0
    // Unspecified until showNativeAd saves the orientation it locks.
    internal var savedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    private var adOptionsView: AdOptionsView? = null
    /**
     * Guards the header fill in bindItems; that method reads the flag but never sets it.
     */
    internal var infoLoaded: Boolean = false
    internal var lastPageLoaded: Boolean = false
    private var loadFinished: Boolean = false
    internal var followed: Boolean = false
    /**
     * True while a page request started by scrolling is pending.
     */
    internal var loadingPage: Boolean = false

    internal var swipeRefreshLayout: SwipeRefreshLayout? = null
    internal var recyclerView: RecyclerView? = null
    private var nameText: TextView? = null
    private var bylineText: TextView? = null
    private var avatarImage: ImageView? = null
    internal var followButton: Button? = null

    internal var userBean: InsUserModel.UsersBean? = null

    internal var username: String = ""
    internal var profilePicUrl: String? = null
    internal var mode: Int = 0

    private var loadingDialog: Dialog? = null

    private var extraTitle: String? = null

    private var keyword: String? = null
    private var avatarUrl: String? = null
    internal var page: Int = 0

    internal var workAdapter: WorkAdapter? = null
    internal var gridLayoutManager: GridLayoutManager? = null

    /**
     * Rows shown in every mode except 22; reload swaps in a new list rather than clearing this
     * one.
     */
    internal var itemList = ArrayList<ListDataBean.ItemListBean>()
    /**
     * Rows shown in mode 22. Only addMediaItem feeds it here, and it does so through a posted
     * runnable.
     */
    internal var mediaList = ArrayList<InsQueryHashModel.DataBean.UserBean.EdgeOwnerToTimelineMediaBean.EdgesBeanXXX>()

    internal var followShaken: Boolean = false
    private var adItemView: View? = null
    private var adMediaView: MediaView? = null
    /**
     * Created lazily by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var authorUsername: String? = null
    /**
     * Times of consecutive avatar taps for onAvatarTapped; tapCount is the number of slots filled.
     */
    private var tapTimes = LongArray(10)
    private var tapCount = 0

    companion object {
        /**
         * Intent extra keys. Their setters are private, so other classes can read them but not
         * change them.
         */
        var userIdExtra = "WFSXOSFJKSEF"
            private set

        var titleExtra = "WFSXOSFJKsfsfsSEF"
            private set

        /**
         * The link extra; callers put the author's link under it, the screen does not read it.
         */
        const val linkExtra = "wfwfw"

        var modeExtra = "sfsdfssf"
            private set

        var avatarUrlExtra = "sdfw2sfs"
            private set

        var userBeanExtra = "sgwsdsd"
            private set

        var keywordExtra = "2ers"
            private set

        private val logTag = AuthorDetailActivity::class.java.simpleName

        /**
         * Placement name used both for the banner lookup in loadAd and for the native ad lookup in
         * loadAdWithRx.
         */
        var adSlot = "authorDetail"
            private set

        /**
         * Number of items requested per page in loadAuthorList.
         */
        internal var pageSize = 20
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_author_detail)

        // Registration comes before loadAd, so a SHOW_AUTHOR_AD event fired while the ad loads can
        // reach loadAdWithRx.
        RxBus.get().register(this)
        // Views are bound before loadFromIntent, because the header text, avatar and follow button
        // are written there.
        bindViews()
        loadAd()
        loadFromIntent()
        setupListeners()
    }

    override fun onDestroy() {
        // Puts back the orientation that showNativeAd replaced with NOSENSOR. If no ad was shown,
        // the value is still UNSPECIFIED.
        requestedOrientation = savedOrientation
        // hideLoading only hides the dialog; it is dismissed here so its window does not outlive
        // the activity.
        loadingDialog?.dismiss()
        if (adChoicesContainer != null) {
            adChoicesContainer = null
        }
        if (nativeAdContainer != null)
            nativeAdContainer = null
        if (adOptionsView != null)
            adOptionsView = null
        // Unregistering pairs with the register call in onCreate, so the bus stops delivering to
        // this activity once it is destroyed.
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    internal fun bindItems(dataList: ArrayList<ListDataBean.ItemListBean>) {
        // In mode 21 the header comes from the first item's author, because no user bean is passed
        // in this mode.
        if (mode == 21) {
            if (!infoLoaded && dataList.size > 0) {
                if (dataList[0].author != null) {
                    dataList[0].author.apply {
                        authorUsername = username
                        nameText!!.text = nickname
                        // The description is shown with a trailing comma added.
                        bylineText!!.text = "$description,"
                        var log = JSONObject()
                        try {
                            log.put("page_url", "detail")
                            log.put("page_url_parameter", dataList[0].author.link + "&author_name=" + dataList[0].author.username)
                            log.put("author_name", dataList[0].author.username)
                            log.put("source_channel", "INSTAGRAM")
                            LogTracker.getInstance().trackPage(log)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The follow state is taken from the author bean each time the header is
                        // filled, and the button label follows it.
                        if(dataList[0].author.isFollowed){
                            followed = true
                            followButton!!.text = "Followed"
                        }else{
                            followed = false
                            followButton!!.text = "+ Follow"
                        }
                        followButton!!.setOnClickListener(
                                FollowButtonListener(this@AuthorDetailActivity, dataList)
                        )
                    }
                }
            }
        }
        // The first batch builds the adapter: it copies the items into itemList, then attaches the
        // adapter and a two-column grid.
        if (workAdapter == null) {
            workAdapter = WorkAdapter()
            itemList.addAll(dataList)
            recyclerView!!.adapter = workAdapter
            gridLayoutManager = GridLayoutManager(this, 2)
            recyclerView!!.layoutManager = gridLayoutManager
        } else {
            // Later batches go to AuthorListAppender, posted on the RecyclerView so they run on a
            // later main-thread turn. After reload the adapter still exists, so even the new first
            // page arrives through this path.
            recyclerView!!.post(AuthorListAppender(this, dataList))
        }
    }

    private fun loadFromIntent() {
        // A missing mode extra defaults to 20, which closes the screen with a toast. The title,
        // avatar and keyword extras are read only for other modes.
        mode = intent.getIntExtra(modeExtra, 20)
        if (mode == 20) {
            MessageUtils.showToast("not found")
            finish()
            return
        }
        extraTitle = intent.getStringExtra(titleExtra)
        avatarUrl = intent.getStringExtra(avatarUrlExtra)
        keyword = intent.getStringExtra(keywordExtra)
        if (mode == 21) {
            // When the extra is absent, the id is taken from the "authorId" query parameter of the
            // launching URI. If both are missing, or the parameter is not a number, the screen
            // closes.
            authorId = intent.getIntExtra(userIdExtra, -1)
            if (authorId == -1) {
                var data = intent.data
                if (data != null) {
                    authorId = data.getQueryParameter("authorId")?.toIntOrNull() ?: -1
                }
            }
            if (authorId != -1) {
                page = 0
                // bindViews runs a second time here. This pass happens after avatarUrl was read,
                // so this time the avatar loads from the intent's URL.
                bindViews()
                loadAuthorList(authorId.toString() + "")
            } else {
                MessageUtils.showToast("Some thing went wrong")
                finish()
            }
        } else {
            // Every mode except 20 and 21 needs a serialized InsUserModel.UsersBean under
            // userBeanExtra. Missing extras throw on the !! operator.
            val args = intent.extras
            userBean = args!!.getSerializable(userBeanExtra) as InsUserModel.UsersBean

            userBean?.apply {
                nameText!!.text = user.full_name
                username = user.username
                bylineText!!.text = user.byline
                profilePicUrl = user.profile_pic_url
                Glide.with(this@AuthorDetailActivity)
                        .load(user.profile_pic_url)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .apply(RequestOptions.bitmapTransform(CircleCrop()).error(R.drawable.ha))
                        .into(avatarImage!!)
                // Header fields and profilePicUrl are set before the detail load, and WorkAdapter
                // later reads profilePicUrl in its mode 22 item log.
                loadAuthorDetail(user.username)
                authorUsername = user.username
                var log = JSONObject()
                try {
                    log.put("page_url", "detail")
                    log.put("page_url_parameter", user.username)
                    log.put("source_channel", "INSTAGRAM")
                    LogTracker.getInstance().trackPage(log)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun setupListeners() {
        // Mode 22 gets the follow click handler. All other modes get the scroll listener instead,
        // so mode 22 never pages by scrolling.
        if (mode == 22) {
            followButton!!.setOnClickListener(
                    ProfileFollowClickListener(this)
            )
        } else {
            recyclerView!!.addOnScrollListener(
                    AuthorDetailScrollListener(this)
            )
        }
    }

    private fun bindViews() {
        swipeRefreshLayout = findViewById(R.id.swip_refresh)
        // Pull-to-refresh goes to AuthorDetailRefreshListener, which is handed this activity.
        swipeRefreshLayout!!.setOnRefreshListener(AuthorDetailRefreshListener(this))

        recyclerView = findViewById(R.id.list)

        val backButton = findViewById<View>(R.id.back)
        backButton.setOnClickListener(BackButtonListener(this))

        nameText = findViewById(R.id.name)
        bylineText = findViewById(R.id.desc)
        avatarImage = findViewById(R.id.icon)
        followButton = findViewById(R.id.follow)
        var titleView = findViewById<View>(R.id.dedede)
        titleView.setOnClickListener(TitleBarClickSink.INSTANCE)

        avatarImage!!.setOnClickListener(AuthorDetailClickListener(this))
        // On the first call from onCreate, avatarUrl has not been read yet. The load then starts
        // with a null URL and the error drawable applies.
        Glide.with(this)
                .load(avatarUrl)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .apply(RequestOptions.bitmapTransform(CircleCrop()).error(R.drawable.ha))
                .into(avatarImage!!)
    }

    private fun loadAd() {
        // When isEnabled is set, AdManager is asked to load the ads and the flag is cleared.
        // Otherwise loadAdWithRx is called directly to show whatever native ad AdManager already
        // holds, and its argument is ignored.
        if (AdManager.getInstance().isUseAdMob) {
            SpUtils.getDefault().getBoolean(AppConfig.showAdsKey(), true)
            if (AdManager.getInstance().isEnabled) {
                AdManager.getInstance().loadAuthorDetailAds()
                AdManager.getInstance().enabled = false
            }else{
                loadAdWithRx("ignore")
            }
        } else {
            // Without a placement for adSlot, no banner is built. The banner view is not attached
            // to a layout here; it is handed to AuthorDetailAdListener along with this activity.
            AdManager.getInstance().getPlacementForPage(adSlot)?.let { placement ->
                val adView = com.google.android.gms.ads.AdView(this)
                adView.adUnitId = placement
                adView.adSize = AdSize.BANNER
                adView.adListener = AuthorDetailAdListener(adView, this, placement)
                val adRequest = AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build()
                adView.loadAd(adRequest)
            }
        }
    }

    // Ten taps, each within 500 ms of the previous one, set the debug flag and hand diagnostic info to MainActivity.
    fun onAvatarTapped() {
        // Example: taps at 0, 300 and 700 ms chain to tapCount 3. A tap at 1300 ms comes 600 ms
        // after the last one, so the chain restarts at count 1.
        val currentTime = System.currentTimeMillis()
        // An empty first slot means no chain is in progress; this holds at start and after a
        // completed chain.
        if (tapTimes[0] == 0L) {
            tapTimes[0] = currentTime
            tapCount = 1
        } else {
            // Each gap is measured against the previous tap only, not against the first tap of the
            // chain.
            if (currentTime - tapTimes[tapCount - 1] > 500) {
                tapTimes = LongArray(10)
                tapTimes[0] = currentTime
                tapCount = 1
            } else {
                tapTimes[tapCount] = currentTime
                tapCount += 1
                if (tapCount == 10) {
                    MessageUtils.showToast("success")
                    // tapCount stays at 10 while the slots are zeroed. The next tap therefore
                    // enters the first branch and resets the count to 1 before any index is used.
                    tapTimes = LongArray(10)
                    SpUtils.getDefault().putBoolean(AppConfig.Debug.modeKey(), true)
                    MainActivity.copyToClipboard(authorUsername + "\n" + DeviceIdUtils.getDeviceId() + "\n" + SpUtils.getDefault().getString(AppConfig.Account.infoKey()), this)
                }
            }
        }
    }

    internal fun reload() {
        // Mode 22 only shows the spinner and runs StopRefreshRunnable after 1500 ms. The other
        // modes drop the list, reset to page 0 and fetch again.
        if (mode == 22) {
            swipeRefreshLayout!!.isRefreshing = true
            swipeRefreshLayout!!.postDelayed(StopRefreshRunnable(this), 1500)
        } else {
            // A new list replaces the field instead of clearing the old one. The adapter reads
            // itemList on every call, so it is told to drop the old rows at once.
            itemList = ArrayList();
            workAdapter?.notifyDataSetChanged()
            // Clearing the flag means the last-page state of the dropped list no longer applies to
            // the new one.
            lastPageLoaded = false
            page = 0;
            loadAuthorList(authorId.toString() + "");
        }
    }

    internal fun addMediaItem(nodeBean: InsQueryHashModel.DataBean.UserBean.EdgeOwnerToTimelineMediaBean) {
        // The bean is wrapped in AddMediaItemRunnable together with the activity, and mediaList is
        // not touched here.
        MainThreadPoster.post(AddMediaItemRunnable(this, nodeBean))
    }

    internal fun animateFollowButton() {
        // Scale range 0.75 to 1.25, 30 degrees, 700 ms, passed to AnimUtils.shakeView.
        AnimUtils.shakeView(followButton, 0.75f, 1.25f, 30F, 700)
    }

    internal fun endLoadingAsync() {
        // End-of-load handling is wrapped in LoadEndedRunnable and posted rather than run here.
        MainThreadPoster.post(LoadEndedRunnable(this))
    }

    internal fun loadAuthorDetail(username: String) {
        // The spinner is turned on before the work is handed to MainThreadPoster.execute, so it is
        // showing while the detail loads.
        swipeRefreshLayout!!.isRefreshing = true
        MainThreadPoster.execute(
                LoadAuthorDetailRunnable(this, username)
        )
    }

    fun showLoading() {
        // One dialog is created lazily and reused; hideLoading keeps it for the next show.
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.instance.createLoadingDialog(this, "", true)
        }
        loadingDialog!!.show()
    }

    fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.hide()
        }
    }

    internal fun loadAuthorList(userId: String) {
        // Only mode 21 fetches a list. Other modes just stop the spinner, which lets reload and
        // refresh callers end cleanly.
        if (mode != 21) {
            swipeRefreshLayout!!.isRefreshing = false
            return
        }
        swipeRefreshLayout!!.isRefreshing = true
        // The request runs on the IO scheduler and delivers on the main thread. bindToLifecycle
        // ends the subscription at the lifecycle event that matches the one at subscribe time.
        ApiClient.api
                .getAuthorList(userId, page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(
                        AuthorListConsumer(this),
                        AuthorErrorConsumer(this)
                )
    }

    private fun showNativeAd(nativeAd: NativeAd?) {
        // The container is looked up again on every call. When the layout has no
        // native_ad_container, nothing is rendered and the orientation is left as it is.
        nativeAdContainer = findViewById(R.id.native_ad_container)
        if (nativeAd != null &&! nativeAd.isAdInvalidated) {
            if (nativeAdContainer == null) {
                return
            }
            // The current orientation is saved, then rotation is locked while the ad is shown.
            // onDestroy restores the saved value.
            savedOrientation = requestedOrientation
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
            // Any earlier view binding of this ad is dropped before renderNativeAd registers new
            // views.
            nativeAd.unregisterView()
            renderNativeAd(nativeAd)
        }
    }

    private fun renderNativeAd(nativeAd: NativeAd) {
        nativeAdContainer!!.visibility = View.VISIBLE
        val close = findViewById<View>(R.id.close)
        close.visibility = View.VISIBLE
        findViewById<View>(R.id.close).setOnClickListener(CloseAdClickListener(this))

        // A fresh ad item is inflated and added to the container on each render.
        adItemView = LayoutInflater.from(this).inflate(R.layout.list_item_ad_search, nativeAdContainer, false)
        nativeAdContainer!!.addView(adItemView)
        adChoicesContainer =
                adItemView!!.findViewById<LinearLayout>(R.id.ad_choices_container)
        if (adChoicesContainer != null) {
            // The options view is put at index 0 of a container that has just been emptied, so
            // only one options view is ever present.
            adOptionsView = AdOptionsView(this, nativeAd, nativeAdContainer)
            adChoicesContainer!!.removeAllViews()
            adChoicesContainer!!.addView(adOptionsView, 0)
        }
        val nativeAdIcon = adItemView!!.findViewById<AdIconView>(R.id.native_ad_icon)
        val nativeAdTitle = adItemView!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdBody = adItemView!!.findViewById<TextView>(R.id.native_ad_body)
        val nativeAdSocialContext = adItemView!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdCallToAction = adItemView!!.findViewById<Button>(R.id.native_ad_call_to_action)
        adMediaView = adItemView!!.findViewById<MediaView>(R.id.native_ad_media)

        nativeAdSocialContext.text = nativeAd.adSocialContext
        nativeAdCallToAction.text = nativeAd.adCallToAction
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // Only the call-to-action button is registered as clickable. The container, the media
        // view and the icon are passed separately.
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
                nativeAdContainer, adMediaView, nativeAdIcon, clickableViews)
    }

    @Subscribe(tags = [Tag("SHOW_AUTHOR_AD")], thread = EventThread.MAIN_THREAD)
    fun loadAdWithRx(msg: String) {
        AdManager.getInstance().getNativeAd(AuthorDetailActivity.adSlot)?.let {
            showNativeAd(it)
        }
    }

    inner class WorkAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val activity: AuthorDetailActivity
            get() = this@AuthorDetailActivity

        override fun getItemCount(): Int {
            // The row count and the data bound come from the same mode check, so each mode reads
            // only its own list.
            return if (mode == 22) mediaList.size else itemList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.item_author_work, parent, false)
            return WorkViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            var holder = holder as WorkViewHolder
            if (mode == 22) {
                // For GraphImage the play icon is set and then hidden, GraphSidecar shows the
                // multi-picture icon, and any other typename shows the play icon.
                if ("GraphImage" == mediaList[position].node.__typename) holder.typeImage.setImageResource(R.drawable.play__).also {
                    holder.typeImage.visibility = View.GONE
                } else if ("GraphSidecar" == mediaList[position].node.__typename) holder.typeImage.setImageResource(R.drawable.communitymultipicsicon).also {
                    holder.typeImage.visibility = View.VISIBLE
                } else holder.typeImage.setImageResource(R.drawable.play__).also {
                    holder.typeImage.visibility = View.VISIBLE
                }
                // An item log is sent on every bind, so a row scrolled back into view is logged
                // again.
                var searchLog = JSONObject()
                try {
                    searchLog.put("author_name", username)
                    searchLog.put("source_channel", "instagram")
                    searchLog.put("page_url", "detail")
                    // A null profilePicUrl throws inside the try, so that item's log is skipped
                    // and the stack trace printed.
                    searchLog.put("page_url_parameter", "img_url=" + profilePicUrl!!)
                    LogTracker.getInstance().trackItem(searchLog)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Glide.with(this@AuthorDetailActivity)
                        .load(mediaList[position].node.display_url)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(holder.thumbImage)
                holder.thumbImage.setOnClickListener(
                        WorkImageClickListener(this, position)
                )
            } else {
                // Only the type value "video" shows the play icon; every other type hides it.
                if ("video" == itemList[position].type) {
                    holder.typeImage.setImageResource(R.drawable.play__)
                    holder.typeImage.visibility = View.VISIBLE
                } else {
                    holder.typeImage.visibility = View.GONE
                }
                var searchLog = JSONObject()
                try {
                    searchLog.put("author_name", itemList[position].author.username)
                    var tagArray = JSONArray()
                    // A null or empty tag list leaves tag_name as an empty JSON array.
                    if(itemList.get(position).tagList != null) {
                        if(itemList.get(position).tagList.size > 0) {
                            for (j in itemList.get(position).tagList.indices) {
                                tagArray.put(itemList.get(position).tagList.get(j).name)
                            }
                        }
                    }
                    searchLog.put("tag_name", tagArray)
                    searchLog.put("source_channel", "INSTAGRAM")
                    searchLog.put("page_url", "detail")
                    searchLog.put("page_url_parameter", "img_url=" + itemList[position].link)
                    LogTracker.getInstance().trackItem(searchLog)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Glide.with(this@AuthorDetailActivity)
                        .load(itemList[position].cover)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(holder.thumbImage)
                // The click listener gets the adapter and the bound position, so it reads the item
                // at that index of itemList when clicked.
                holder.thumbImage.setOnClickListener(
                        WorkCoverClickListener(this, position)
                )
            }
        }

        inner class WorkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val thumbImage: ImageView
            val typeImage: ImageView

            /**
             * Both image views are found once when the holder is created, then reused on every
             * rebind.
             */
            init {
                thumbImage = itemView.findViewById(R.id.thumbImage)
                typeImage = itemView.findViewById(R.id.type_img)
            }
        }
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry counts as a miss, so an id with no matching view is looked up again on each
        // call instead of being cached.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
