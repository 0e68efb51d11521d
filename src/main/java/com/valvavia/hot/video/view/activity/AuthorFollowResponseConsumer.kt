/*
 * Applies the server's answer to a follow or unfollow sent by FollowButtonListener. On success the
 * button label and both follow flags are kept in step.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.CommonResponse
import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

/**
 * Response code 0 means success: the label, the author's flag and the activity's flag follow the
 * request that was sent (follow when followed is true, unfollow otherwise).
 */
internal class AuthorFollowResponseConsumer(
    private val owner: FollowButtonListener,
    private val followed: Boolean
) : Consumer<CommonResponse> {

    override fun accept(response: CommonResponse) {
        // On any other code nothing changes, so the next click sends the same request again. The
        // server's msg follows "Failed" in the toast.
        if (response.code == 0) {
            MessageUtils.showToast("Success")
            owner.activity.followButton?.text = if (followed) "Followed" else "+ Follow"
            owner.author.isFollowed = followed
            owner.activity.followed = followed
        } else {
            MessageUtils.showToast("Failed" + response.msg)
        }
    }
}
