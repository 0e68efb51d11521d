/*
 * Follow handler for an Instagram profile on the author screen. It fires a count request whose
 * outcome is ignored, shows the loading dialog, then sends followSearch. ProfileFollowConsumer or
 * ProfileFollowErrorConsumer close the dialog and report the result.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Follow button of the author screen in mode 22 (an Instagram profile): counts the follow, then
 * asks the server to follow the profile by its username. A "Followed" label makes later clicks do
 * nothing.
 */
internal class ProfileFollowClickListener(internal val activity: AuthorDetailActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Once the profile is followed, only tracking runs and no request is sent; this listener
        // has no unfollow path.
        if (activity.followed) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        val pk = activity.userBean?.user?.pk
        // The count needs the profile's pk. Without a loaded userBean it is skipped, but the
        // follow still goes out by username.
        if (pk != null) {
            ApiClient.api.count(pk.toLong(), "follow", "increase", DeviceIdUtils.getDeviceId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(EmptyCountConsumer, ThrowableLogConsumer)
        }
        // Shown before the request; both consumers hide it, so every path that opens the dialog
        // also closes it.
        activity.showLoading()
        ApiClient.api.followSearch("INSTAGRAM", DeviceIdUtils.getDeviceId(), activity.username)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProfileFollowConsumer(this), ProfileFollowErrorConsumer(this))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
