/*
 * Handles follow and unfollow of a regular author. Each click reads the activity's followed flag
 * and fires a separate count request whose result is ignored. It then sends follow or cancelFollow
 * on the io scheduler. The response goes to AuthorFollowResponseConsumer, which flips the flags
 * only on success; errors go to FollowErrorConsumer or UnfollowErrorConsumer.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Follow button of the author screen in mode 21. The author is the one of the first item of the
 * batch that filled the header; the activity's followed flag picks follow or unfollow.
 */
internal class FollowButtonListener(
    internal val activity: AuthorDetailActivity,
    private val dataList: ArrayList<ListDataBean.ItemListBean>
) : View.OnClickListener {

    /**
     * Requires a non-empty dataList; the author is read afresh from the first item on every
     * access.
     */
    internal val author
        get() = dataList[0].author

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // follow is the request to send: true when the author is not followed yet.
        val follow = !activity.followed
        // The count is sent on every click, separately from the follow result.
        ApiClient.api.count(
            author.id.toLong(),
            "follow",
            if (follow) "increase" else "decrease",
            DeviceIdUtils.getDeviceId()
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(EmptyCountConsumer, ThrowableLogConsumer)

        // Exactly one of the two requests is sent. The boolean handed to the consumer records
        // which one, so the label and flags it sets match the request that was actually sent.
        if (follow) {
            ApiClient.api.follow("author", DeviceIdUtils.getDeviceId(), author.id.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AuthorFollowResponseConsumer(this, true), FollowErrorConsumer)
        } else {
            ApiClient.api.cancelFollow("author", DeviceIdUtils.getDeviceId(), author.id.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AuthorFollowResponseConsumer(this, false), UnfollowErrorConsumer)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
