/*
 * Hosts a two-page ViewPager, with page 0 for follows and page 1 for liked videos, plus a
 * TabLayout whose tabs get custom views. onCreateView inflates the layout and runs initView, which
 * wires the followed and search buttons and then initTab. mList only exists after initTab, so most
 * public methods need the view to be created first. The public refresh, hide and load methods
 * forward to both child fragments by fixed index.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.valvavia.hot.video.utils.log.LogKeys.EventKeyNames
import com.valvavia.hot.video.utils.log.LogTracker.AnalyticsSender
import com.valvavia.hot.video.view.HomeTabAdapter
import com.google.android.material.tabs.TabLayout
import com.video.download.status.chosen.R
import org.json.JSONException
import org.json.JSONObject

class FollowTabFragment : BaseFragment() {
    private var listener: ViewPager.OnPageChangeListener? = null
    internal var mCurTime: Long = 0
    internal var mLastTime: Long = 0
    private var mList: ArrayList<Fragment>? = null
    private var mTablayout: TabLayout? = null
    private var mViewPager: ViewPager? = null
    private var rootView: View? = null
    private var viewpagerAdapter: HomeTabAdapter? = null
    internal val handler = TabJumpHandler(this)


    companion object {
        internal const val TAG = "FollowTabFragment"
    }

    /**
     * Builds the custom view for tab i. Index 0 is titled Follow and 1 is titled Like, while any
     * other index keeps the layout's own text. Each view gets a TabDoubleClickListener carrying
     * its index.
     */
    private fun getItemView(i: Int): View {
        // Inflated with a null parent, so the root layout parameters from the XML are not applied
        // here.
        val tabView = LayoutInflater.from(context).inflate(R.layout.tab_follow, null)
        val textView = tabView.findViewById(R.id.title) as TextView
        if (i == 0) {
            textView.text = "Follow"
        } else if (i == 1) {
            textView.text = "Like"
        }
        tabView.setOnClickListener(TabDoubleClickListener(this, i))
        return tabView
    }

    /**
     * Order matters. mList must be filled before the adapter is built, and setupWithViewPager
     * creates the tabs from the adapter, so custom views can only be set after it.
     */
    private fun initTab() {
        mList = ArrayList()
        mList!!.add(FollowFragment.newInstance())
        mList!!.add(LikedVideoFragment.newInstance())
        viewpagerAdapter = HomeTabAdapter(childFragmentManager, mList!!)
        // With two pages and a limit of 1, the page not on screen is kept alive rather than
        // destroyed.
        mViewPager!!.setOffscreenPageLimit(1)
        mViewPager!!.setAdapter(viewpagerAdapter)
        listener = TabPageChangeListener()
        mViewPager!!.addOnPageChangeListener(listener!!)
        mTablayout!!.setupWithViewPager(mViewPager)
        var i = 0
        val size = mList!!.size
        // Relies on the TabLayout having a tab for every entry in mList, since getTabAt is forced
        // non-null.
        while (i < size) {
            mTablayout!!.getTabAt(i)!!.setCustomView(getItemView(i))
            i++
        }
        mTablayout!!.addOnTabSelectedListener(TabSelectedListener())
    }

    private fun initView(view: View) {
        mViewPager = view.findViewById(R.id.viewpager)
        mTablayout = view.findViewById(R.id.navigation_view)
        view.findViewById<View>(R.id.followed).setOnClickListener(FollowedClickListener(this))
        view.findViewById<View>(R.id.edittext).setOnClickListener(SearchClickListener(this))
        initTab()
    }

    /**
     * Selects tab i only if it is not already selected, then logs a page view for that tab and a
     * TAB click. For i outside 0 and 1, the click is still sent but without an element name.
     */
    internal fun jumpTab(i: Int) {
        if (!mTablayout!!.getTabAt(i)!!.isSelected()) {
            mTablayout!!.getTabAt(i)!!.select()
        }
        val jsonObject = JSONObject()
        try {
            if (i == 0) {
                jsonObject.put(EventKeyNames.elementNameKey(), "follow")
                val followPageView = JSONObject()
                try {
                    followPageView.put("page_url", "follow")
                    followPageView.put("page_url_parameter", "title=follow")
                    followPageView.put("source_channel", "INSTAGRAM")
                    AnalyticsSender.getInstance().trackPageView(followPageView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (i == 1) {
                jsonObject.put(EventKeyNames.elementNameKey(), "liked")
                val likedPageView = JSONObject()
                try {
                    likedPageView.put("page_url", "follow")
                    likedPageView.put("page_url_parameter", "title=collection")
                    likedPageView.put("source_channel", "INSTAGRAM")
                    AnalyticsSender.getInstance().trackPageView(likedPageView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Type and action are added for every index. A JSONException here is printed, so the
            // outer catch only sees one thrown by the element-name put.
            try {
                jsonObject.put(EventKeyNames.elementTypeKey(), "TAB")
                jsonObject.put(EventKeyNames.actionKey(), "REDIRECT")
                AnalyticsSender.getInstance().trackClick(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun log(i: Int) {
        if (i == 0) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("page_url", "play")
                jsonObject.put("page_url_parameter", "title=follow")
                AnalyticsSender.getInstance().trackPageView(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("page_url", "play")
                jsonObject.put("page_url_parameter", "title=collection")
                AnalyticsSender.getInstance().trackPageView(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clickRefresh() {
        // mList is forced non-null, so this needs onCreateView to have run. Index 0 must be a
        // FollowFragment and index 1 a LikedVideoFragment, in the order initTab adds them.
        if (mList!!.size >= 2) {
            (mList!![0] as FollowFragment).clickRefresh()
            (mList!![1] as LikedVideoFragment).clickRefresh()
            // After both lists refresh, the pager returns to the follow page.
            mViewPager?.setCurrentItem(0)
        }
    }

    override val pageName get() = "follow_tab"

    fun hide() {
        if (mList!!.size >= 2) {
            (mList!![0] as FollowFragment).hide()
            (mList!![1] as LikedVideoFragment).hide()
        }
    }

    fun loadData() {
        // Unlike the other forwarders, this tolerates a null mList and does nothing before the
        // view exists.
        if ((mList?.size ?: 0) >= 2) {
            (mList!![0] as FollowFragment).loadTemp()
            (mList!![1] as LikedVideoFragment).loadTemp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        rootView =
            inflater.inflate(R.layout.fragment_follow_tab, viewGroup, false)
        val view = rootView!!
        initView(view)
        return view
    }

    override fun initView() {}

    fun showLike() {
        // Refreshes only the liked list, then switches the pager to it.
        if (mList!!.size >= 2) {
            (mList!![1] as LikedVideoFragment).clickRefresh()
            mViewPager?.setCurrentItem(1)
        }
    }

    override fun showError() {}
}
