/*
 * Shows the authors that the device follows as a paged list, and falls back to recommended authors
 * when nothing is followed. onCreateView inflates the layout and wires the views, so the fields
 * used with !! are set before onViewCreated starts the first load and shows the refresh spinner.
 * load() fetches pageSize items from offset start. FollowedListConsumer then advances start and
 * fills the adapter, or calls loadRecommend() while the list is still empty. loadingPage and
 * hasRecommend are shared with ScrollLoadListener, which uses them to avoid overlapping page loads
 * and to stop paging beneath recommendations.
 */
package com.valvavia.hot.video.view.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvavia.hot.video.model.ChannelAccountBean
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.log.LogTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class FollowedFragment : Fragment() {
    private var mColumnCount = 1
    internal var linearManager: LinearLayoutManager? = null
    internal var adapter: RecommendAdapter? = null
    /**
     * This list is passed to RecommendAdapter when the adapter is created. Its size decides when
     * recommendations are loaded and when ScrollLoadListener asks for the next page.
     */
    internal val data: ArrayList<ChannelAccountBean> = ArrayList()
    private var recyclerView: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    internal var swipe: SwipeRefreshLayout? = null

    private var nodata: View? = null
    private var noDataText: View? = null
    private var followedTitle: View? = null
    private var followed: ImageView? = null

    private val pageSize = 30
    /**
     * Offset of the next page. refresh() resets it to 0, and each non-empty page advances it by
     * its item count, e.g. from 0 to 30 after a full page.
     */
    internal var start = 0
    /**
     * True while a scroll-triggered load is running; both list consumers clear it.
     */
    internal var loadingPage = false
    /**
     * Set once recommendations are in the adapter; the next non-empty followed page is appended
     * after them and clears the flag.
     */
    internal var hasRecommend = false

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The response is delivered through the main thread later, so the spinner set below is
        // switched on before a consumer clears it.
        load()
        try {
            val logInfo = JSONObject()
            logInfo.put("page_url", "follow_list")
            logInfo.put("source_channel", "INSTAGRAM")
            LogTracker.AnalyticsSender.getInstance().trackPage(logInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        swipe!!.isRefreshing = true
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    internal fun loadRecommend() {
        // A null bean, a null list or an empty list all show the no-data views, and the spinner is
        // stopped in every case, including errors.
        ApiClient.api
            .getRecommend("author")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { bean ->
                if (bean != null && bean.getRecommend() != null) {
                    if (bean.getRecommend().size > 0) {
                        insertRecommend(bean.getRecommend())
                    } else {
                        showError()
                    }
                } else {
                    showError()
                }

                swipe!!.isRefreshing = false
            }, Consumer { throwable ->
                showError()
                swipe!!.isRefreshing = false
            })
    }

    internal fun insertRecommend(data: ArrayList<ChannelAccountBean>) {

        // Inserts a ChannelAccountBean built with 2 at index 1, directly after the first
        // recommendation. loadRecommend() only calls this with a non-empty list, so index 1 is
        // always valid.
        data.add(1, ChannelAccountBean(2))
        adapter!!.addItems(data)
        hasRecommend = true
        // Keeps the no-data text visible above the recommendations and hides followedTitle.
        showError()

    }


    internal fun load() {
        ApiClient.api
            .fetchFollowed("author", start, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowedListConsumer(this), FollowedErrorConsumer(this))
    }

    internal fun updateUi(data: ArrayList<ChannelAccountBean>) {
        // Shows the title and replaces the adapter contents; FollowedListConsumer calls this only
        // for the first page.
        followedTitle?.visibility = View.VISIBLE
        adapter!!.setItems(data)
    }

    internal fun showError() {
        followedTitle?.visibility = View.GONE
        nodata!!.visibility = View.VISIBLE
        noDataText!!.visibility = View.VISIBLE
    }

    internal fun hideError() {
        nodata!!.visibility = View.GONE
        noDataText!!.visibility = View.GONE
    }

    private fun initView(rootView: View) {
        recyclerView = rootView.findViewById(R.id.list)
        val context = rootView.context
        linearManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = linearManager
        nodata = rootView.findViewById(R.id.no_data)
        noDataText = rootView.findViewById(R.id.text)
        followedTitle = rootView.findViewById(R.id.title)
        // The retry view opens search instead of reloading the list.
        rootView.findViewById<View>(R.id.retry).setOnClickListener(OpenSearchClickListener(this))
        // The adapter is created only while the fragment has a context.
        adapter = getContext()?.let { RecommendAdapter(it, data) }

        recyclerView!!.adapter = adapter
        swipe = rootView.findViewById(R.id.swip_refresh)
        swipe!!.setOnRefreshListener(RefreshListener(this))
        scrollListener = ScrollLoadListener(this)
        recyclerView!!.addOnScrollListener(scrollListener!!)

    }

    /**
     * Restarts paging from offset 0 and empties the list before fetching, so FollowedListConsumer
     * takes its first-page branch and replaces the contents.
     */
    internal fun refresh() {
        start = 0
        data.clear()
        adapter?.notifyDataSetChanged()
        load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mColumnCount = arguments!!.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_followed_list, container, false)
        initView(view)


        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {


        private var ARG_COLUMN_COUNT = "column-count"

        /**
         * Stores columnCount under ARG_COLUMN_COUNT; onCreate reads it back into mColumnCount.
         */
        fun newInstance(columnCount: Int): FollowedFragment {
            val fragment = FollowedFragment()
            val args = Bundle()
            args.putInt(ARG_COLUMN_COUNT, columnCount)
            fragment.arguments = args
            return fragment
        }
    }
}
