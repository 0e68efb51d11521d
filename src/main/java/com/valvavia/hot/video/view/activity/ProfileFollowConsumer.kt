/*
 * Success handler for ProfileFollowClickListener's request. It always closes the loading dialog
 * first, then applies or reports the result.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.CommonResponse
import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

/**
 * Response code 0 means the profile is followed: the label and the activity's flag change.
 */
internal class ProfileFollowConsumer(private val owner: ProfileFollowClickListener) : Consumer<CommonResponse> {

    override fun accept(response: CommonResponse) {
        owner.activity.hideLoading()
        // The followed flag is set only here, and that flag is what makes later clicks of the
        // button return early.
        if (response.code == 0) {
            MessageUtils.showToast("Success")
            owner.activity.followButton?.text = "Followed"
            owner.activity.followed = true
        } else {
            MessageUtils.showToast("Failed" + response.msg)
        }
    }
}
