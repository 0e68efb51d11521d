/*
 * Feeds a vertically paging list where each page shows one category of videos in its own
 * horizontal pager. Binding wraps the position onto a category and fills the tag label and retry
 * view. It then builds a fresh VideoListAdapter2 over that category's data, keeping the holder's
 * layout manager. Clicks, retries, page changes and player callbacks go to small listener classes
 * that take this adapter. playItem starts loading an item's video, fetching details first when no
 * direct URL is known.
 */
package com.valvavia.hot.video.view.adapter

import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.App
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.model.TabListIndexModel
import com.valvavia.hot.video.model.VerticalAdapterModel
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.VideoPlayerLoader
import com.valvavia.hot.video.view.ViewPagerLayoutManager
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

class VerticalVideoAdapter(
    verticalData: CopyOnWriteArrayList<VerticalAdapterModel>,
    tabUrl: SparseArray<TabListIndexModel.Category>,
    pageIndex: Int,
    pageName: String
) :
    RecyclerView.Adapter<VerticalViewHolder>() {
    /**
     * One entry per category, read on each bind for its tab, data and saved current page; being
     * copy-on-write, a read sees a consistent snapshot even if the list changes meanwhile.
     */
    private val verticalData: CopyOnWriteArrayList<VerticalAdapterModel> = verticalData
    private val pageIndex: Int
    private val pageName: String
    /**
     * Host callbacks of type VerticalItemListener; null until the host sets it.
     */
    var listener: VerticalItemListener? = null
    /**
     * The count is fixed and does not depend on the number of categories, so vertical paging runs
     * past the last category and binding wraps back to the first.
     */
    override fun getItemCount(): Int {
        return 1000
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull viewGroup: ViewGroup, viewType: Int): VerticalViewHolder {
        val itemView: View = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_vertical, viewGroup,
            false
        )
        return VerticalViewHolder(itemView)
    }

    override fun onBindViewHolder(@NonNull viewHolder: VerticalViewHolder, position: Int) {
        // With no categories the holder is left unbound, which also keeps the modulo below from
        // dividing by zero.
        if (verticalData.size == 0) {
            return
        }
        // The holder's layout position wraps over the categories, e.g. 7 with 3 categories gives index
        // 1.
        val categoryIndex = viewHolder.getLayoutPosition() % verticalData.size
        viewHolder.model = verticalData.get(categoryIndex)
        Log.d(
            "Foryou",
            " finalSize" + categoryIndex + ",layoutPosition:" + viewHolder.getLayoutPosition() + ",p:" + position + ",tab:" + viewHolder.model!!.tab.name
        )
        viewHolder.tagView.text = String.format("%s", viewHolder.model!!.tab.name)
        // The click listener is replaced on every bind because holders are recycled across
        // categories.
        viewHolder.tagLayout.setOnClickListener(TagClickListener(this, viewHolder))
        // Null or empty data shows the retry view. Its listener is set only then, so a holder that
        // once needed retry keeps that listener while the view is hidden.
        if (viewHolder.model!!.data != null && viewHolder.model!!.data.size > 0) {
            viewHolder.retryView.visibility = View.GONE
        } else {
            viewHolder.retryView.visibility = View.VISIBLE
            viewHolder.retryView.setOnClickListener(RetryClickListener(this, viewHolder))
        }
        // The layout manager and its page listener are created once per holder and kept on
        // rebinds, so the listener keeps the categoryIndex from the first bind.
        if (viewHolder.layoutManager == null) {
            viewHolder.layoutManager =
                ViewPagerLayoutManager(viewHolder.itemView.context, RecyclerView.HORIZONTAL, false)

            viewHolder.layoutManager!!.setPageChangeListener(PageChangeListener(this, viewHolder, categoryIndex))
        }

        // A new inner adapter and play listener are made on every bind, even when the holder
        // already had some, and they replace the previous ones.
        viewHolder.innerAdapter =
            VideoListAdapter2(
                viewHolder.model!!.data, viewHolder
                    .itemView.context, "foryou", viewHolder.model!!.tab.value
            )
        viewHolder.innerAdapter!!.setPlayListener(PlayerCallbackAdapter(this))
        viewHolder.horizontalList.setLayoutManager(viewHolder.layoutManager)
        viewHolder.horizontalList.setAdapter(viewHolder.innerAdapter)
        // Restores the category's saved page inside its horizontal pager.
        viewHolder.horizontalList.scrollToPosition(viewHolder.model!!.current)
    }

    /**
     * Ads are never played. With originPlayUrl set, the URL is loaded at once through
     * VideoPlayerLoader. Otherwise details for the first playUrlList entry are fetched on an IO
     * thread and handed to PlayUrlUpdateObserver on the main thread, so that list needs at least
     * one entry.
     */
    internal fun playItem(bean: ListDataBean.ItemListBean) {
        if (bean.type == "ad") {
            return
        }
        if (bean.originPlayUrl != null) {
            VideoPlayerLoader.getInstance()
                .load(App.AppHolder.getInstance(), bean.originPlayUrl, null)
        } else {
            ApiClient.api.getDetail(bean.playUrlList[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlayUrlUpdateObserver(bean))
        }
    }

    init {
        this.pageIndex = pageIndex
        this.pageName = pageName
    }
}
