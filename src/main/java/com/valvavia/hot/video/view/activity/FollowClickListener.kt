/*
 * Toggles the follow state of one author row in RecommendAdapter. A click first sends an analytics
 * event, then posts a follow counter change, and then calls follow or cancelFollow depending on
 * the row's followed flag. The network calls run on the io scheduler, and their results arrive on
 * the main thread in the success and error consumers. Those consumers receive this listener so
 * they can reach its adapter, position and holder.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Handles the follow button of the item at a fixed position in RecommendAdapter. That item must be
 * a ChannelAccountBean, and the holder must be a NormalViewHolder.
 */
internal class FollowClickListener(internal val adapter: RecommendAdapter, internal val position: Int, internal val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // Both values are set from the followed flag below: a followed row yields
        // unfollow/decrease, and any other row yields follow/increase.
        var action = "follow"
        var actionCount = "follow"
        // Failures while building or sending the analytics event are only printed, so the network
        // calls below still run.
        try {
            val logInfo = JSONObject()
            if (adapter.mValues.get(position).followed) {
                action = "unfollow"
                actionCount = "decrease"
            } else {
                action = "follow"
                actionCount = "increase"
            }
            logInfo.put(LogKeys.EventKeyNames.getKeyAction(), action)
            logInfo.put(LogKeys.EventKeyNames.getKeyType(), "BUTTON")
            logInfo.put(LogKeys.EventKeyNames.getKeyEntry(), "FOLLOW")
            logInfo.put("source_channel", adapter.mValues.get(position).channel)
            logInfo.put("page_url", "follow_list")
            logInfo.put("author_id", adapter.mValues.get(position).id)
            logInfo.put("page_url_parameter", "title=follow_list")
            LogTracker.AnalyticsSender.getInstance().trackEvent(logInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reports the increase or decrease for this author together with the device id; its
        // outcome goes to EmptyCountConsumer and ThrowableLogConsumer and does not affect the
        // follow call.
        ApiClient.api.count(
            adapter.mValues.get(position).id.toLong(),
            "follow",
            actionCount,
            DeviceIdUtils.getDeviceId()
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(EmptyCountConsumer, ThrowableLogConsumer)

        // The flag still holds its value from before the click, because it only flips in the
        // success consumers after the server answers with code 0.
        if (!adapter.mValues.get(position).followed) {
            ApiClient.api.follow(
                "author",
                DeviceIdUtils.getDeviceId(),
               adapter.mValues.get(position).id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    FollowSuccessConsumer(this),
                    FollowErrorConsumer
                )
        } else {
            ApiClient.api.cancelFollow(
                "author",
                DeviceIdUtils.getDeviceId(),
                adapter.mValues.get(position).id
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    UnfollowSuccessConsumer(this),
                    UnfollowErrorConsumer
                )
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
