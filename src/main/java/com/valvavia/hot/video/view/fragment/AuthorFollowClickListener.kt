/*
 * Handles a tap on the follow button of an author row in the search list. Unless the button
 * already reads "Followed", it sends an analytics event and fires a follow counter request whose
 * result is ignored. It then shows the loading indicator and sends the follow request itself.
 * FollowResponseConsumer and FollowErrorConsumer receive that reply on the main thread and hide
 * the indicator. The fields are internal so those consumers can reach the fragment and this row's
 * button through the listener.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

internal class AuthorFollowClickListener(adapter: AuthorSearchFragment.UserListAdapter,
                                         viewHolder: AuthorSearchFragment.UserListAdapter.UserViewHolder,
                                         position: Int) : View.OnClickListener {

    internal val adapter: AuthorSearchFragment.UserListAdapter
    internal val position: Int
    /**
     * Kept so FollowResponseConsumer can relabel this row's follow button after a successful
     * follow.
     */
    internal val viewHolder: AuthorSearchFragment.UserListAdapter.UserViewHolder

    init {
        this.adapter = adapter
        this.position = position
        this.viewHolder = viewHolder
    }

    override fun onClick(v: View) {
        // The button label is the only guard here: once FollowResponseConsumer has set it to
        // "Followed", every later tap returns before any event or request is sent.
        if (viewHolder.followButton.getText() == "Followed") {
            return
        }
        //记录点击Follow
        val jsonObject = JSONObject()
        // Tracking failures are only printed; the counter and follow requests below still go out.
        try {
            jsonObject.put(LogKeys.EventKeyNames.eventName(),
                "follow") //自定义打点名
            jsonObject.put(LogKeys.EventKeyNames.elementType(), "BUTTON")
            jsonObject.put(LogKeys.EventKeyNames.actionType(), "FOLLOW")
            jsonObject.put("author_name",
                adapter.fragment.data.get(position).getUser().getUsername()) //自定义打点参数
            jsonObject.put("source_channel", "INSTAGRAM") //自定义打点参数
            jsonObject.put("page_url", "search")

            LogTracker.AnalyticsSender.getInstance().track(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //开始计数
        ApiClient.api.count(adapter.fragment.data.get(position).getUser().getPk().toLong(), "follow", "increase", DeviceIdUtils.getDeviceId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()) // "订阅" 发生在 IO 线程中
                .subscribe(EmptyCountConsumer.instance, ErrorPrintConsumer.instance)
        //显示加载动画
        adapter.fragment.showLoading()
        //开始请求follow
        ApiClient.api.followSearch("INSTAGRAM", DeviceIdUtils.getDeviceId(), adapter.fragment.data.get(position).getUser().getUsername())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FollowResponseConsumer(this), FollowErrorConsumer(this))

    }


}
