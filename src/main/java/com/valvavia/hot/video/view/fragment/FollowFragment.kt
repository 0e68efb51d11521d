/*
 * Keeps one growing list of followed-author videos that it shares by reference with a
 * VideoListAdapter2 in follow mode. load() fetches the next page of NUM items at offset start and
 * appends it. A loading guard and the noMore flag keep requests from overlapping and stop paging
 * at the end. The scroll listener, the first view creation, clickRefresh and loadTemp all go
 * through load(). The refresh paths reset the offset and the list first.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.view.adapter.VideoListAdapter2
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Page 0 ("Follow") of the Follow tab: videos of the followed authors, newest first, paged on
 * scroll and refreshed by a pull.
 */
class FollowFragment : BaseJavisFragment() {
    /**
     * The same list object the adapter draws from, so each change here is followed by a notify
     * call.
     */
    private val data = ArrayList<ListDataBean.ItemListBean>()
    /**
     * Offset of the next page, equal to the number of items received so far.
     */
    private var start = 0
    /**
     * True while a request is in flight; load() returns at once instead of sending a second one.
     */
    private var loading = false
    /**
     * Set when a page comes back short; cleared only by clickRefresh and loadTemp.
     */
    private var noMore = false
    private var list: RecyclerView? = null
    private var adapter: VideoListAdapter2? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var emptyView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_follow, container, false)
        list = view.findViewById(R.id.list)
        swipeRefresh = view.findViewById(R.id.swip_refresh)
        emptyView = view.findViewById(R.id.empty)
        val layoutManager = LinearLayoutManager(view.context)
        list!!.layoutManager = layoutManager
        adapter = VideoListAdapter2(data, view.context, "follow", "follow")
        adapter!!.setMode(VideoListAdapter2.MODE_FOLLOW)
        list!!.adapter = adapter
        list!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Fires within three rows of the end: with 20 items, a last visible position of 17
                // triggers a load. An empty list gives -1 >= -3, so it loads as well. Repeated
                // triggers are absorbed by the guards in load().
                if (layoutManager.findLastVisibleItemPosition() >= data.size - 3) {
                    load()
                }
            }
        })
        swipeRefresh!!.setOnRefreshListener { clickRefresh() }
        // The first page is requested as soon as the view exists.
        load()
        return view
    }

    private fun load() {
        if (loading || noMore) {
            return
        }
        loading = true
        // getFollow sends its first argument as num and the second as start.
        ApiClient.api.getFollow(NUM, start)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ListDataBean>())
            .subscribe({ bean ->
                loading = false
                swipeRefresh?.isRefreshing = false
                // A null itemList counts as an empty page, which also ends paging because 0 < NUM.
                val items = bean.itemList ?: ArrayList()
                // A full page of 20 keeps paging on; a page of 13 marks the end.
                if (items.size < NUM) {
                    noMore = true
                }
                val size = data.size
                data.addAll(items)
                start += items.size
                // New rows are inserted after the old last row, at the old size, so the rows
                // already shown are not redrawn.
                adapter?.notifyItemRangeInserted(size, items.size)
                // The empty view is shown only when nothing has been loaded at all.
                emptyView?.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
            }, { t ->
                loading = false
                // noMore stays unchanged on error, so the next scroll near the end tries the same
                // offset again.
                swipeRefresh?.isRefreshing = false
                Log.e(TAG, "load: ", t)
            })
    }

    fun clickRefresh() {
        // Does nothing before onCreateView has set up the list.
        if (list == null) {
            return
        }
        start = 0
        noMore = false
        data.clear()
        // The list is cleared and redrawn before the reload, so the old rows vanish at once.
        adapter?.notifyDataSetChanged()
        list?.scrollToPosition(0)
        load()
    }

    /**
     * Loads the first page if nothing is shown yet; an earlier empty answer does not stop it.
     */
    fun loadTemp() {
        // The guard on data.isEmpty() skips a reload when rows are already shown; resetting noMore
        // lets the earlier empty result be retried.
        if (list != null && data.isEmpty()) {
            noMore = false
            load()
        }
    }

    /**
     * This page has no coin widget; only its refresh spinner is stopped.
     */
    fun hide() {
        swipeRefresh?.isRefreshing = false
    }

    companion object {
        const val TAG = "FollowFragment"
        /**
         * Page size, which also serves as the full-page test for noMore.
         */
        private const val NUM = 20

        fun newInstance(): FollowFragment {
            return FollowFragment()
        }
    }
}
