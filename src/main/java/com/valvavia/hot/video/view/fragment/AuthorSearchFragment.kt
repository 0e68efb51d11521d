/*
 * Searches accounts by keyword and lists the public ones in a RecyclerView with pull-to-refresh.
 * search() stores the key and calls load(). load() logs an analytics event, fires a search-count
 * request whose result is ignored, then queries the Instagram blended top-search endpoint and
 * passes any non-empty users list to updateUi(). updateUi() drops private accounts and appends the
 * rest to data, which the inner adapter reads directly by position. initView() must have run
 * before results arrive, because it sets list and swipeRefresh; BaseFragment calls it on first
 * visibility.
 */
package com.valvavia.hot.video.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valvavia.hot.video.model.InsUserModel
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import org.json.JSONObject

class AuthorSearchFragment : BaseSearchFragment() {
    private var rootView: View? = null
    private var adapter: UserListAdapter? = null
    private var list: RecyclerView? = null
    private var hot: RecyclerView? = null
    private var loadHot: Boolean = false

    /**
     * Backing list read by UserListAdapter by position. Only updateUi() adds to it, and only the
     * refresh listener empties it.
     */
    internal val data = ArrayList<InsUserModel.UsersBean>()
    private var start = 0
    private var text: EditText? = null
    /**
     * Key that pull-to-refresh searches again; search() overwrites it, so a refresh before any
     * search uses this default.
     */
    private var currentKey = "sexy"
    override val pageName: String
        get() {
            return "search_author"
        }

    /**
     * The analytics event is built inside try, so a JSON failure is only printed and both requests
     * still go out.
     */
    private fun load(tagP : String) {
        val bpi = JSONObject()
        try {
            with(bpi){
                put(LogKeys.EventKeyNames.target, tagP)
                put(LogKeys.EventKeyNames.element, "INPUT_BOX")
                put(LogKeys.EventKeyNames.action, "SEARCH")
                put("page_url", "search")
                put("source_channel","INSTAGRAM")
            }
            LogTracker.AnalyticsSender.getInstance().record(bpi);
        }catch (e : Exception) {
            e.printStackTrace()
        }

        //1.请求后端接口
        ApiClient.api.countSearch("search",tagP,DeviceIdUtils.getDeviceId()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ }, { t -> t.printStackTrace() })

        showLoading()
        // bindToLifecycle disposes the subscription at the matching fragment lifecycle event, so
        // results are not delivered after teardown.
        ApiClient.api.searchIns(AppConfig.pageUrl("https://www.instagram.com/web/search/topsearch/?context=blended&include_reel=true"),tagP)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .compose(bindToLifecycle<InsUserModel>()).subscribe({ searchResult ->
                hideLoading()
                // A null or empty users list leaves data untouched and goes to showError(); the
                // error callback below only hides the spinner and prints.
                if (searchResult.users == null || searchResult.users!!.isEmpty()) {
                    showError()
                } else {
                    updateUi(searchResult.users)
                }
            }, { t ->
                hideLoading()
                t.printStackTrace() })
    }


    /**
     * Keeps the order of itemList but skips private users. For example, 5 results with 2 private
     * give filterList of 3.
     */
    private fun updateUi(itemList: ArrayList<InsUserModel.UsersBean>) {
        val filterList = ArrayList<InsUserModel.UsersBean>()
        for(i in 0 until itemList.size){
                val  user = itemList[i].user
                if(!user.isIs_private)
                    filterList.add(itemList[i])

        }
        // The first result creates and attaches the adapter with data already filled, so no insert
        // notice is needed. Later results append and notify only the new range; with 10 rows and 3
        // new, rows 10 to 12 are inserted.
        if (adapter == null) {
            adapter = UserListAdapter()
            list!!.adapter = adapter
            data.addAll(filterList)
            list!!.layoutManager = LinearLayoutManager(context)
        } else {
            val size = data.size
            data.addAll(filterList)
            adapter!!.notifyItemRangeInserted(size,filterList.size)
        }

    }


    /**
     * Holds no list of its own and reads the enclosing fragment's data; fragment returns that
     * enclosing AuthorSearchFragment.
     */
    inner class UserListAdapter() :
        RecyclerView.Adapter<UserListAdapter.UserViewHolder>() {
        val fragment get() = this@AuthorSearchFragment



        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UserViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search, viewGroup, false)
            return UserViewHolder(view)
        }

        override fun onBindViewHolder(searchHolder: UserViewHolder, position: Int) {
            val bpi = JSONObject()
            try {
                with(bpi){
                        put(LogKeys.EventKeyNames.target, data[position].user.username)
                        put("source_channel","INSTAGRAM")
                        put("page_url", "search")
                }
                LogTracker.AnalyticsSender.getInstance().report(bpi);
            }catch (e : Exception) {
                e.printStackTrace()
            }

            searchHolder.nickName.text = data[position].user.full_name
            searchHolder.desc.text = "@"+data[position].user.username+":"+ data[position].user.byline
            searchHolder.followButton.text = "+Follow"
            // The listener captures the position at bind time, not the holder's live adapter
            // position.
            searchHolder.followButton.setOnClickListener(AuthorFollowClickListener(this, searchHolder, position))

            // context!! requires the fragment to be attached while rows bind; R.drawable.ha is
            // shown if the avatar fails to load.
            Glide.with(context!!).load(data[position].user.profile_pic_url).apply(
                RequestOptions.errorOf(R.drawable.ha)).into(searchHolder.icon)
            searchHolder.msgLayout.setOnClickListener(AuthorAvatarClickListener(this, position))
        }

        public override fun getItemCount(): Int {
            return data.size
        }

        inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val desc: TextView = itemView.findViewById(R.id.desc)
            val nickName: TextView = itemView.findViewById(R.id.nick_name)
            val followButton: Button = itemView.findViewById(R.id.follow)
            val msgLayout: RelativeLayout = itemView.findViewById(R.id.msg)
            val icon: ImageView = itemView.findViewById(R.id.icon)
        }
    }



    private var swipeRefresh: SwipeRefreshLayout? = null
    private var reload: View? = null
    /**
     * The refresh listener clears data and notifies a full change right away. load() is
     * asynchronous, so the list stays empty until the new results are appended.
     */
    public override fun initView() {
        list = rootView!!.findViewById(R.id.list)
        swipeRefresh = rootView!!.findViewById<SwipeRefreshLayout>(R.id.swip_refresh)
        swipeRefresh!!.setOnRefreshListener {
            data.clear()
            load(currentKey)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView =
             inflater.inflate(R.layout.fragment_search_author, container, false)
        return rootView
    }

    /**
     * The key is stored first so a later refresh repeats this search. Results are appended to
     * data, and nothing here clears earlier rows.
     */
    override fun search(key: String) {
        currentKey = key
        load(key)
    }


    override fun showError() {
    }

    /**
     * Does nothing until initView() sets swipeRefresh.
     */
    fun showLoading() {
        swipeRefresh?.setRefreshing(true)
    }

    fun hideLoading() {
        swipeRefresh?.setRefreshing(false)
    }

    private var dialog : Dialog? = null




    companion object {
        private const val SIZE = 20
    }

}
