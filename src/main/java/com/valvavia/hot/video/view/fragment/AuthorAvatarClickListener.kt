/*
 * Handles a tap on an author's avatar in the search results list. It shows the fragment's loading
 * indicator, sends one analytics event naming the tapped author, and hides the indicator again. It
 * then opens AuthorDetailActivity for that list entry. All state is read through the adapter's
 * fragment, whose data list is indexed by the position captured when the listener was built. That
 * list must therefore still hold an entry at that position when the tap arrives.
 */
package com.valvavia.hot.video.view.fragment

import android.content.Intent
import android.view.View
import com.valvavia.hot.video.view.activity.AuthorDetailActivity
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import org.json.JSONObject

internal class AuthorAvatarClickListener(adapter: AuthorSearchFragment.UserListAdapter, position: Int) : View.OnClickListener {

    private val adapter: AuthorSearchFragment.UserListAdapter
    private val position: Int

    init {
        this.adapter = adapter
        this.position = position
    }

    override fun onClick(v: View) {
        //显示loading
        adapter.fragment.showLoading()
        //记录点击头像
        val jsonObject = JSONObject()
        // If building or sending the event fails, the error is printed and swallowed, so hiding
        // the indicator and the navigation below still run.
        try {
            jsonObject.put(LogKeys.EventKeyNames.eventName(),
                adapter.fragment.data.get(position).getUser().getUsername()) //自定义打点名
            jsonObject.put(LogKeys.EventKeyNames.elementType(), "AVATOR")
            jsonObject.put(LogKeys.EventKeyNames.actionType(), "REDIRECT")
            jsonObject.put("author_name",
                adapter.fragment.data.get(position).getUser().getUsername()) //自定义打点参数
            jsonObject.put("source_channel", "INSTAGRAM") //自定义打点参数
            jsonObject.put("page_url", "search")

            LogTracker.AnalyticsSender.getInstance().track(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //关闭loading
        adapter.fragment.hideLoading()
        // Opens the author's page in mode 22, which reads the profile from the user bean.
        val intent = Intent(adapter.fragment.context, AuthorDetailActivity::class.java)
        intent.putExtra(AuthorDetailActivity.modeExtra, 22)
        intent.putExtra(AuthorDetailActivity.userBeanExtra, adapter.fragment.data.get(position))
        adapter.fragment.startActivity(intent)
    }
}
