/*
 * Shows a vertically paged video list that starts at a given position, built from the Bundle
 * passed to newInstance. onCreate reads position, flag and a serialized list. It copies the list
 * into data21 when flag is 21 and into data22 otherwise, adding ad entries after the start
 * position. onCreateView sets up a page-snapping layout manager whose ViewPagerListener reads flag
 * and these lists to play and preload videos. It then picks the adapter by flag and scrolls to
 * position. onPause and onStop pause the shared video managers.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvavia.hot.video.model.InsQueryHashModel.DataBean.UserBean.EdgeOwnerToTimelineMediaBean.EdgesBeanXXX
import com.valvavia.hot.video.model.ListDataBean.ItemListBean
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.view.HorizenRecyclerView
import com.valvavia.hot.video.view.ViewPagerLayoutManager
import com.valvavia.hot.video.view.activity.AuthorDetailActivity
import com.valvavia.hot.video.view.adapter.VideoListAdapter
import com.valvavia.hot.video.view.adapter.VideoListAdapter2
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.video.download.status.chosen.R

class ItemFragment : Fragment() {
    var data21 = arrayListOf<ItemListBean>()
    var data22 = arrayListOf<EdgesBeanXXX>()
    var rootView: HorizenRecyclerView? = null
    var flag = 0
    var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, both lists stay empty and position and flag stay 0.
        if (arguments != null) {
            position = arguments!!.getInt(ARG_POSITION)
            flag = arguments!!.getInt(ARG_FLAG)
            if (flag == 21) {
                // Items up to and including the start position are copied without ads, so the
                // start page keeps its source index. This needs position < source.size.
                val source: ArrayList<ItemListBean> = arguments!!.getSerializable(ARG_DATA) as ArrayList<ItemListBean>
                if (position >= 0) {
                    for (i in 0..position) {
                        data21.add(source[i])
                    }
                }
                // i is the index into source, not into data21, so ads follow source spacing. With
                // startAdTimes 5 and position 2, ads are tried before source items 5, 10 and 15.
                // Each inserted ad moves later items one place further along in data21.
                for (i in position + 1 until source.size) {
                    //入口页面以后按广告间隔插一条广告
                    if (i % AdManager.instance?.startAdTimes!! == 0) {
                        // An ad entry is added only when the slot's native ads manager exists and
                        // is loaded. Otherwise the insertion point is skipped with no placeholder.
                        val adsManager = AdManager.instance?.getNativeAdsManager(AuthorDetailActivity.adSlot)
                        if (adsManager != null && adsManager.isLoaded) {
                            data21.add(ItemListBean("ad",AuthorDetailActivity.adSlot))
                        }
                    }

                    data21.add(source[i])
                }
            } else {
                // Uses the same ad-insertion scheme as the flag 21 branch, but with EdgesBeanXXX
                // ad entries added to data22.
                val source: ArrayList<EdgesBeanXXX> = arguments!!.getSerializable(ARG_DATA) as ArrayList<EdgesBeanXXX>
                if (position >= 0) {
                    for (i in 0..position) {
                        data22.add(source[i])
                    }
                }
                for (i in position + 1 until source.size) {
                    //入口页面以后按广告间隔插一条广告
                    if (i % AdManager.instance?.startAdTimes!! == 0) {
                        val adsManager = AdManager.instance?.getNativeAdsManager(AuthorDetailActivity.adSlot)
                        if (adsManager != null && adsManager.isLoaded) {
                            data22.add(EdgesBeanXXX("ad",AuthorDetailActivity.adSlot))
                        }
                    }

                    data22.add(source[i])
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_item_list, container, false)


        // Set the adapter
        rootView = view as HorizenRecyclerView
        if (view is HorizenRecyclerView) {
            val context = view.getContext()
            val recyclerView = rootView as HorizenRecyclerView
            // The layout manager is vertical and not reversed. Its page listener gets this
            // fragment so it can read flag and the data lists when pages change.
            val layoutManager = ViewPagerLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            layoutManager.setPageChangeListener(ViewPagerListener(this, recyclerView))

            recyclerView.layoutManager = layoutManager
            // Flag 21 shows data21 through VideoListAdapter2 in storage mode. Every other flag pairs
            // data22, the list onCreate filled for it, with VideoListAdapter.
            if (flag != 21) {
                recyclerView.adapter = VideoListAdapter(data22, activity!!, 22)
            } else {
                // setMode runs before the adapter is attached, so the first bind already sees
                // storage mode.
                val adapter = VideoListAdapter2(data21, activity!!, "play_storage", "no")
                adapter.setMode(VideoListAdapter2.storageMode())
                recyclerView.adapter = adapter
            }

            // position indexes the padded list. Items up to position are copied unchanged, so it
            // still points at the start item even after ads are added further on.
            recyclerView.scrollToPosition(position)
        }
        return rootView
    }


    /**
     * Each tracked lifecycle override calls super first and then forwards the event to the
     * analytics SDK's fragment tracking helper.
     */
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
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }


    override fun onPause() {
        super.onPause()
        // onPause pauses the shared main video manager and onStop pauses the separate ad video
        // manager, so both players stop when the fragment leaves.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause()
    }


    override fun onStop() {
        super.onStop()
        com.shuyu.gsyvideoplayer.GSYVideoADManager.onPause()
    }
    companion object {

        private val ARG_COLUMN_COUNT = "column-count"

        /**
         * These are the Bundle keys read in onCreate: data holds the serialized list, position the
         * start index, and flag selects between data21 and data22.
         */
        private val ARG_DATA = "data"
        private val ARG_POSITION = "position"
        private val ARG_FLAG = "flag"

        /**
         * extras must hold the keys data, position and flag. The bundle becomes the fragment's
         * arguments, so it is kept when the fragment is recreated.
         */
        fun newInstance(extras: Bundle): ItemFragment {
            val fragment = ItemFragment()
            fragment.arguments = extras
            return fragment
        }
    }

    private val mColumnCount = 1


}
