/*
 * Handles the cancel-follow response: on code 0 it relabels the button "+ Follow" and clears the
 * row's flag, and otherwise it shows the server message.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.CommonResponse
import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

internal class UnfollowSuccessConsumer(private val owner: FollowClickListener) : Consumer<CommonResponse> {

    override fun accept(response: CommonResponse) {
        if (response.code == 0) {
            MessageUtils.showToast("Success")
            (owner.holder as RecommendAdapter.NormalViewHolder).followButton.text = "+ Follow"
            // Clearing the flag makes the next click on this row send follow again.
            owner.adapter.mValues.get(owner.position).followed = false
        } else {
            MessageUtils.showToast("Failed" + response.msg)
        }
    }
}
