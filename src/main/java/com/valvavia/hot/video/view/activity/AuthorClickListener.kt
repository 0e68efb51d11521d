/*
 * Handles a tap on an account row's avatar area. It logs a click event for the item at the bound
 * position, then opens AuthorDetailActivity for that account, passing its id, link and avatar as
 * extras. The adapter's list is read at click time, using the position captured when the row was
 * bound.
 */
package com.valvavia.hot.video.view.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import org.json.JSONObject

internal class AuthorClickListener(private val adapter: RecommendAdapter,
                                   private val  position: Int,
                                   private val viewHolder: RecyclerView.ViewHolder) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val json = JSONObject()
        // Any exception from building or sending the event is printed and swallowed, so the
        // navigation below still runs.
        try {

            json.put(LogKeys.EventKeyNames.itemIdKey(), adapter.mValues[position].id)
            json.put(LogKeys.EventKeyNames.clickTargetKey(), "AVATAR")
            json.put(LogKeys.EventKeyNames.actionKey(), "REDIRECT")
            json.put("source_channel", adapter.mValues[position].channel)
            json.put("page_url", "follow_list")
            LogTracker.AnalyticsSender.getInstance().trackEvent(json)
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }

        val toAuthor = Intent(viewHolder.itemView.context, AuthorDetailActivity::class.java)
        toAuthor.putExtra(AuthorDetailActivity.modeExtra, 21)
        toAuthor.putExtra(
            AuthorDetailActivity.userIdExtra,
            adapter.mValues[position].id
        )
        toAuthor.putExtra(
            AuthorDetailActivity.linkExtra,
            adapter.mValues[position].link
        )
        toAuthor.putExtra(
            AuthorDetailActivity.avatarUrlExtra,
            adapter.mValues[position].avatar
        )
        viewHolder.itemView.context.startActivity(toAuthor)
        // The click is reported to the auto-track helper only after the activity start has been
        // requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
