/*
 * Shows the user's liked videos in a paged list and fills a coin as distinct videos are played.
 * load appends pages at offset start, and loadingPage and isNodata are kept on the fragment as
 * paging flags; clickRefresh restarts paging and loadTemp starts it when nothing is shown. Each
 * newly played id moves the coin toward WATCH_COUNT, and a successful requestWatchReward clears
 * the ids and resets the coin.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hwangjr.rxbus.RxBus
import com.valvavia.hot.video.model.FreeBonus
import com.valvavia.hot.video.model.LikedListModel
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.net.api.Api
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.view.CoinLodingView
import com.valvavia.hot.video.view.SampleCoverVideo
import com.valvavia.hot.video.view.adapter.VideoListAdapter2
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Page 1 ("Like") of the Follow tab: the user's liked videos, paged, with an "up" button and a coin
 * reward for watching them.
 */
class LikedVideoFragment : BaseJavisFragment() {
    /**
     * Shared with the adapter by reference, so every change here needs a matching notify call.
     */
    var data: ArrayList<ListDataBean.ItemListBean>? = ArrayList()
    var up: View? = null
    var linearManager: LinearLayoutManager? = null
    var firstPreload = true
    /**
     * True from a load call until its response or error arrives; loadTemp does nothing while it is
     * set.
     */
    var loadingPage = false
    /**
     * Set when a page returns fewer than NUM items; only clickRefresh clears it.
     */
    var isNodata = false
    /**
     * Cleared when the reward request ends, on success or failure.
     */
    var isRequestWatchReward = false
    // Ids of the liked videos watched since the last reward.
    val ids: MutableList<Int> = ArrayList()
    /**
     * Offset of the next page, advanced by the number of items actually received.
     */
    private var start = 0
    private var list: RecyclerView? = null
    private var adapter: VideoListAdapter2? = null
    private var coinView: CoinLodingView? = null
    private var emptyView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_liked_video, container, false)
        list = view.findViewById(R.id.list)
        up = view.findViewById(R.id.up)
        coinView = view.findViewById(R.id.coin_view)
        emptyView = view.findViewById(R.id.empty)
        coinView!!.listener = CoinLoadingCallback(this)
        linearManager = LinearLayoutManager(view.context)
        list!!.layoutManager = linearManager
        adapter = VideoListAdapter2(data, view.context, "follow", "collection")
        adapter!!.setMode(VideoListAdapter2.MODE_FAVORITE)
        adapter!!.setPlayListener(object : VideoListAdapter2.PlayListener {
            override fun onItemPlayed(id: Int) {
                // Deduplicated, so replaying a video already counted does not move the coin. Three
                // distinct ids give progress 3 of 10.
                if (!ids.contains(id)) {
                    ids.add(id)
                    coinView?.setProgress(ids.size, WATCH_COUNT)
                }
            }

            override fun onVideoStart(view: SampleCoverVideo, position: Int) {
            }

            override fun onItemExposed(id: Int) {
            }

            override fun onItemShared(id: Int) {
            }
        })
        list!!.adapter = adapter
        list!!.addOnScrollListener(LikedVideoScrollListener(this))
        up!!.setOnClickListener {
            list?.scrollToPosition(0)
            // INVISIBLE keeps the button's space, so the layout does not shift.
            up?.visibility = View.INVISIBLE
        }
        // Set before load so that loadTemp cannot start a second first-page request.
        loadingPage = true
        load()
        return view
    }

    /**
     * Next page of liked videos; a short page means there is no more.
     */
    fun load() {
        ApiClient.api.getLiked("like", start, NUM)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<LikedListModel>())
            .subscribe({ model ->
                loadingPage = false
                val items = model.itemList ?: ArrayList()
                // With NUM at 20, 35 liked videos come back as pages of 20 and 15, and the short
                // second page sets isNodata. A null list counts as empty and sets it too.
                if (items.size < NUM) {
                    isNodata = true
                }
                // The inserted range starts at the old size. For example, 20 existing items plus
                // 15 new ones announce positions 20 to 34.
                val size = data!!.size
                data!!.addAll(items)
                start += items.size
                adapter?.notifyItemRangeInserted(size, items.size)
                // The empty view follows the whole list, not just this page.
                emptyView?.visibility = if (data!!.isEmpty()) View.VISIBLE else View.GONE
            }, { t ->
                loadingPage = false
                Log.e(TAG, "load: ", t)
            })
    }

    fun clickRefresh() {
        // Before onCreateView there is no list or adapter to refresh.
        if (list == null) {
            return
        }
        // Offset, end flag and items are reset together, so paging restarts from the first page.
        start = 0
        isNodata = false
        data!!.clear()
        adapter?.notifyDataSetChanged()
        list?.scrollToPosition(0)
        loadingPage = true
        load()
    }

    /**
     * Loads the first page if nothing is shown yet.
     */
    fun loadTemp() {
        if (list != null && data!!.isEmpty() && !loadingPage) {
            loadingPage = true
            load()
        }
    }

    /**
     * The coin limit is reached: the coin widget goes away.
     */
    fun hide() {
        coinView?.visibility = View.GONE
    }

    /**
     * The same server call as ForYouFragment.requestWatchReward; the source is added to the query
     * string.
     */
    fun requestWatchReward(source: Int) {
        ApiClient.api.fetchFreeBonus(Api.baseUrl + Api.freeCoinsPath + "?source=" + source)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<FreeBonus>())
            .subscribe({ bonus ->
                isRequestWatchReward = false
                if (bonus.code == 0) {
                    // Clearing ids restarts the count, so the next ten distinct plays fill the
                    // coin again.
                    ids.clear()
                    coinView?.reset()
                    MessageUtils.showToast("+" + bonus.data + " coins")
                    // Makes the same "fsfsgsd" post with "2" as ForYouFragment does after its
                    // reward.
                    RxBus.get().post("fsfsgsd", "2")
                }
            }, { t ->
                isRequestWatchReward = false
                MessageUtils.showToast("Failed to get coins, please try again")
                Log.e(TAG, "requestWatchReward: ", t)
            })
    }

    companion object {
        const val TAG = "LikedVideoFragment"
        /**
         * Page size, and also the threshold below which isNodata is set.
         */
        private const val NUM = 20
        /**
         * Number of distinct plays that fills the coin.
         */
        private const val WATCH_COUNT = 10

        fun newInstance(): LikedVideoFragment {
            return LikedVideoFragment()
        }
    }
}
