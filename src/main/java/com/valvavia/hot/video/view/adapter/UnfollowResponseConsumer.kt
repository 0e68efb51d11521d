/*
 * Success branch of the unfollow request. It works on the row holder and item kept by the
 * FollowClickListener that started the call.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.model.CommonResponse
import com.valvavia.hot.video.utils.MessageUtils
import com.video.download.status.chosen.R
import io.reactivex.functions.Consumer

/**
 * Handles the unfollow reply, the mirror of FollowResponseConsumer: code 0 restores the follow
 * icon and clears the local flag, any other code shows the server message.
 */
internal class UnfollowResponseConsumer(private val owner: FollowClickListener) : Consumer<CommonResponse> {
    override fun accept(response: CommonResponse) {
        // Only code 0 counts as success; every other code goes to the else branch.
        if (response.code == 0) {
            MessageUtils.showToast("Success")
            owner.holder.addImage.setImageResource(R.drawable.follow_add)
            // Marks the item as not followed locally, so later binds show the follow icon.
            owner.item.author.isFollowed = false
        } else {
            // The server message is appended with no separator, so code 1 with msg "busy" shows
            // "Failedbusy".
            MessageUtils.showToast("Failed${response.msg}")
        }
    }
}
