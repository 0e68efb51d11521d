/*
 * One process-wide instance, reached through the companion instance or getInstance, holds the
 * state. The companion helpers take that owner as a parameter, so outside consumers can fill it.
 * Config handling needs a fixed order: setAdSwitchList must fill reloadMap before preloadAdsOf
 * runs. Every load method looks its location up in reloadMap and quietly does nothing when the
 * location is absent or has no id. Each native request builds a fresh NativeAdsManager and files
 * it under two keys.
 */
package com.valvavia.hot.video.utils

import android.content.Context
import android.util.Log
import android.view.View
import com.valvavia.hot.video.App
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.model.LoadModel
import com.valvavia.hot.video.model.ReloadModel
import com.valvavia.hot.video.model.TabListIndexModel
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.config.AppConfig
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdsManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Home data and ads. init() loads the cached categories, requests the home config
 * (index/tab/load → HomeTabLoadConsumer / LoadTabErrorConsumer), whose first category's list goes
 * to ListLoadObserver, and registers push off the main thread. The config's adSwitch list names
 * one ad unit per location ("startPage", "forYou", "follow", "search", "searchResult",
 * "authorDetail"); each location gets a Facebook NativeAdsManager (or, for type "google", an
 * AdMob interstitial) with its listener from this package, kept under both the location and the
 * unit id.
 */
class AdManager {

    /** Plain Gson, without the DetailModel adapter of GsonProvider. */
    var gson: Gson? = Gson()

    /** Root view of the screen in front; snackbars anchor on it. */
    var view: View? = null

    /** Home categories from the config (or the cache until it arrives). */
    val categoryList = ArrayList<TabListIndexModel.Category>()

    /** First list of the first category. */
    var itemList: ArrayList<ListDataBean.ItemListBean>? = null

    /** Ad unit per location, from the config's adSwitch list (values are ReloadModel). */
    @JvmField
    val reloadMap = HashMap<String, Any?>()

    /**
     * The full config list in its original order, including entries without a location, which
     * reloadMap leaves out.
     */
    private var adSwitchList = ArrayList<ReloadModel>()
    /**
     * A later request for the same key replaces the earlier manager; if two locations share one
     * unit id, the id key points to the manager loaded last.
     */
    private val adsManagers = HashMap<String, NativeAdsManager>()
    /**
     * Written for every native request but read only by isDue, so only for-you loads are
     * throttled.
     */
    private val requestTimes = HashMap<String, Long>()

    /** Start-page AdMob interstitial, shown by GoogleAdListener once loaded. */
    var interstitialAd: InterstitialAd? = null
    private var followInterstitialAd: InterstitialAd? = null

    /** The server chose the per-placement ad list (adToUse "adSwitch"). */
    var isUseAdMob = false

    /** Search ads may still be requested (once; the search entries turn it off). */
    @JvmField
    var isSearchAdsEnabled = true

    /** Author-detail ads may still be requested (once; AuthorDetailActivity turns it off). */
    var enabled = true
    val isEnabled: Boolean
        get() = enabled

    /** The landing screen has been left, so a late start-page ad opens LandingAdActivity. */
    var isReady = false
        /**
         * Only markReady sets it and nothing resets it, so once true it stays true for the life of
         * the process.
         */
        private set

    /** The home config request is in flight. */
    var isLoading = false

    var isMutable = false

    /** An ad goes before every item index that is a multiple of this (config adMaxShowCount). */
    var startAdTimes: Int? = DEFAULT_AD_INTERVAL

    /** The config's pornHubSearch switch. */
    var isPornHubSearch = false

    /** The config's youtubeSearch switch. */
    var isYoutubeSearch = false

    /**
     * Read from the app's resources on each access, so the value follows the current
     * configuration, for example after a rotation.
     */
    val screenWidth: Int
        get() = App.get().resources.displayMetrics.widthPixels

    val screenHeight: Int
        get() = App.get().resources.displayMetrics.heightPixels

    /** Called once from App.onCreate. */
    fun init(context: Context) {
        // Both SDKs start before any ad object is built, because preloadAds and the load methods
        // create NativeAdsManager and InterstitialAd objects.
        AudienceNetworkAds.initialize(context)
        MobileAds.initialize(context)
        // If the config has already filled the categories by the time this runs,
        // loadCachedCategories leaves them alone.
        MainThreadPoster.post(LoadCachedCategoriesTask(this))
        loadHomeTab()
        val locale = Locale.getDefault()
        // For a device locale of en_US, this passes US, en and en_US.
        MainThreadPoster.execute(FcmInitTask(locale.country, locale.language, locale.language + "_" + locale.country))
    }

    /** Requests the home config; HomeTabLoadConsumer applies it, LoadTabErrorConsumer logs a failure. */
    fun loadHomeTab() {
        // A one-element array is passed by reference, so both consumers share the same start time.
        val startTime = longArrayOf(System.currentTimeMillis())
        isLoading = true
        // doFinally clears isLoading after success, error or disposal, once the consumer has run
        // on the main thread.
        ApiClient.api.load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { isLoading = false }
                .subscribe(HomeTabLoadConsumer(this, startTime), LoadTabErrorConsumer<LoadModel>(startTime))
    }

    fun isSearchAdsEnabled(): Boolean = isSearchAdsEnabled

    fun setSearchAdsEnabled(enabled: Boolean) {
        isSearchAdsEnabled = enabled
    }

    fun getReloadMap(): HashMap<String, Any?> = reloadMap

    fun markReady() {
        isReady = true
    }

    fun setAdMobMode(useAdMob: Boolean) {
        isUseAdMob = useAdMob
    }

    fun noOp() {
    }

    /** Ad unit id of a location, or null when the config names none. */
    fun getPlacementForPage(slot: String): String? {
        // Values in reloadMap must be ReloadModel or null; any other value makes this cast throw
        // ClassCastException.
        return (reloadMap[slot] as ReloadModel?)?.id
    }

    /** The ads manager of a location or of a unit id. */
    fun getNativeAdsManager(slot: String?): NativeAdsManager? {
        if (slot == null) return null
        return adsManagers[slot]
    }

    /** The next loaded native ad of a location or unit id, or null when none is loaded. */
    fun getNativeAd(slot: String?): NativeAd? {
        val manager = getNativeAdsManager(slot) ?: return null
        // A manager that has not finished loading, or whose load failed, yields null instead of an
        // ad.
        if (!manager.isLoaded) return null
        return manager.nextNativeAd()
    }

    fun loadForYouAds() {
        val model = reloadMap[FOR_YOU] as ReloadModel? ?: return
        val id = model.id ?: return
        // For example, a request at 0 s blocks further calls until 60 s; the for-you load inside
        // preloadAds counts too.
        if (!isDue(FOR_YOU)) return
        loadNativeAds(FOR_YOU, id, ForYouAdListener(System.currentTimeMillis(), id))
    }

    fun loadFollowAds() {
        val model = reloadMap[FOLLOW] as ReloadModel? ?: return
        val id = model.id ?: return
        // Type google loads an interstitial for this location; any other type, including null,
        // loads native ads.
        if (isGoogle(model)) {
            val ad = InterstitialAd(App.get())
            ad.adUnitId = id
            ad.adListener = FollowGoogleAdListener(System.currentTimeMillis(), id)
            ad.loadAd(AdRequest.Builder().build())
            followInterstitialAd = ad
        } else {
            // The follow lists read the unit id from this preference.
            SpUtils.getDefault().putString(AppConfig.Keys.nativeAdIdKey(), id)
            loadNativeAds(FOLLOW, id, FollowAdListener(System.currentTimeMillis(), id))
        }
    }

    fun loadSearchAds() {
        (reloadMap[SEARCH] as ReloadModel?)?.id?.let {
            loadNativeAds(SEARCH, it, SearchAdListener(this, System.currentTimeMillis()))
        }
        (reloadMap[SEARCH_RESULT] as ReloadModel?)?.id?.let {
            loadNativeAds(SEARCH_RESULT, it, SearchResultAdListener(this, System.currentTimeMillis()))
        }
    }

    fun loadAuthorDetailAds() {
        val id = (reloadMap[AUTHOR_DETAIL] as ReloadModel?)?.id ?: return
        loadNativeAds(AUTHOR_DETAIL, id, AuthorDetailAdListener(this, System.currentTimeMillis()))
    }

    /** Start-page ad (native, or an AdMob interstitial for type "google") and the first for-you ads. */
    private fun preloadAds() {
        // Both the entry and its id are needed; without them, only the for-you and extra locations
        // load.
        val start = reloadMap[START_PAGE] as ReloadModel?
        val startId = start?.id
        if (start != null && startId != null) {
            if (isGoogle(start)) {
                // A mutable holder, so GoogleAdListener receives the request time by reference.
                val startTime = Ref.LongRef()
                startTime.element = System.currentTimeMillis()
                val ad = InterstitialAd(App.get())
                ad.adUnitId = startId
                ad.adListener = GoogleAdListener(this, startId, startTime)
                // Stored before loadAd, so the field already holds this ad when its listener
                // fires.
                interstitialAd = ad
                ad.loadAd(AdRequest.Builder().build())
            } else {
                // The start page asks for one ad; other native requests default to
                // ADS_PER_REQUEST.
                loadNativeAds(START_PAGE, startId, LandingAdListener(this, System.currentTimeMillis(), startId), 1)
            }
        }
        // This load also stamps requestTimes, so a loadForYouAds call within the next minute is
        // skipped.
        loadForYouAds()
        // Locations this class has no own listener for are loaded and only logged.
        for (model in adSwitchList) {
            val location = model.location
            val id = model.id
            // Known locations have their own listeners and google entries need an interstitial, so
            // both are skipped here. Entries missing a location or an id are skipped too.
            if (location == null || id == null || location in KNOWN_LOCATIONS || isGoogle(model)) continue
            loadNativeAds(location, id, AdsListener())
        }
    }

    private fun loadNativeAds(slot: String, id: String, listener: NativeAdsManager.Listener, count: Int = ADS_PER_REQUEST) {
        // The time is stamped before the manager exists, so a request that fails still counts for
        // throttling.
        requestTimes[slot] = System.currentTimeMillis()
        val manager = NativeAdsManager(App.get(), id, count)
        manager.setListener(listener)
        // A location and its unit id therefore return the same manager from getNativeAdsManager.
        adsManagers[slot] = manager
        adsManagers[id] = manager
        manager.loadAds()
        Log.d(tag, "loadNativeAds: $slot $id")
    }

    /** Reloads of one location are at least RELOAD_INTERVAL_MS apart. */
    private fun isDue(slot: String): Boolean {
        val last = requestTimes[slot] ?: return true
        // If the last request was at t, the location is due again from t + 60,000 ms.
        return System.currentTimeMillis() - last >= RELOAD_INTERVAL_MS
    }

    private fun isGoogle(model: ReloadModel): Boolean {
        // The comparison ignores case, and a null type never matches.
        return "google".equals(model.type, ignoreCase = true)
    }

    companion object {
        @JvmField
        val tag = "AdManager"

        /**
         * Built eagerly; getInstance builds a new one if the field is set to null.
         */
        @JvmField
        var instance: AdManager? = AdManager()

        private const val DEFAULT_AD_INTERVAL = 5
        private const val ADS_PER_REQUEST = 5
        private const val RELOAD_INTERVAL_MS = 60 * 1000L
        private const val CATEGORIES_KEY = "home_categories"

        private const val START_PAGE = "startPage"
        private const val FOR_YOU = "forYou"
        private const val FOLLOW = "follow"
        private const val SEARCH = "search"
        private const val SEARCH_RESULT = "searchResult"
        private const val AUTHOR_DETAIL = "authorDetail"
        private val KNOWN_LOCATIONS = arrayOf(START_PAGE, FOR_YOU, FOLLOW, SEARCH, SEARCH_RESULT, AUTHOR_DETAIL)

        fun getTag(): String = tag

        fun getInstance(): AdManager {
            if (instance == null) {
                instance = AdManager()
            }
            return instance!!
        }

        fun setCategoryList(owner: AdManager, list: List<TabListIndexModel.Category?>?) {
            // The list is cleared first, so it is replaced rather than merged; null entries are
            // dropped, and a null list leaves it empty.
            owner.categoryList.clear()
            list?.forEach { if (it != null) owner.categoryList.add(it) }
        }

        /** Loads count items of a category; the first list of the app goes to ListLoadObserver. */
        fun loadTabDataOf(owner: AdManager, index: Int, category: TabListIndexModel.Category, count: Int) {
            val startTimes = longArrayOf(System.currentTimeMillis())
            val url = category.url
            // A null or empty url falls back to the default list endpoint with the device id and
            // VERSION_CODE. Both branches send index + 1, so index 0 goes out as 1.
            val request = if (url.isNullOrEmpty()) {
                ApiClient.api.getList(index + 1, DeviceIdUtils.getDeviceId(), VERSION_CODE, count)
            } else {
                ApiClient.api.getTabData(url, index + 1, count)
            }
            // The request runs on an io thread, and ListLoadObserver receives the result on the
            // main thread.
            request.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ListLoadObserver(owner, startTimes))
        }

        fun setAdSwitchList(owner: AdManager, list: ArrayList<ReloadModel>) {
            owner.adSwitchList = list
            // The map is cleared so locations dropped from the new config stop loading. A repeated
            // location keeps its last entry, and entries without a location stay only in
            // adSwitchList.
            owner.reloadMap.clear()
            for (model in list) {
                val location = model.location ?: continue
                owner.reloadMap[location] = model
            }
        }

        fun preloadAdsOf(owner: AdManager) {
            owner.preloadAds()
        }

        fun setAdNumMultiplierOf(owner: AdManager, count: Int) {
            // Zero or a negative count keeps the previous value, so the multiple test never uses
            // 0.
            if (count > 0) {
                owner.startAdTimes = count
            }
        }

        /** Keeps the categories for the next start (read back by loadCachedCategories). */
        fun saveCategoriesOf(owner: AdManager) {
            // An empty list is not saved, so an empty config keeps the last good cache.
            if (owner.categoryList.isEmpty()) return
            SpUtils.getDefault().putString(CATEGORIES_KEY, owner.gson!!.toJson(owner.categoryList))
        }

        /** Fills the categories from the last saved config while none has arrived yet. */
        fun loadCachedCategories(owner: AdManager) {
            // Returns when categories already exist, so a late read of the cache never duplicates
            // the fresher config data.
            if (owner.categoryList.isNotEmpty()) return
            val json = SpUtils.getDefault().getString(CATEGORIES_KEY, "")
            // A missing key gives the default value and returns early.
            if (json.isNullOrEmpty()) return
            try {
                // The TypeToken keeps the element type; with a plain list class, Gson would build
                // maps instead of Category objects.
                val type = object : TypeToken<ArrayList<TabListIndexModel.Category>>() {}.type
                val cached: ArrayList<TabListIndexModel.Category>? = owner.gson!!.fromJson(json, type)
                if (cached != null) owner.categoryList.addAll(cached)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** The vc parameter the server expects (the same value SignatureInterceptor sends). */
        private const val VERSION_CODE = 28
    }
}
