/*
 * Handles the follow response for FollowClickListener: on code 0 it relabels the button and marks
 * the row followed, and otherwise it shows the server message.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.CommonResponse
import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

internal class FollowSuccessConsumer(private val owner: FollowClickListener) : Consumer<CommonResponse> {

    override fun accept(response: CommonResponse) {
        if (response.code == 0) {
            MessageUtils.showToast("Success")
            (owner.holder as RecommendAdapter.NormalViewHolder).followButton.text = "Followed"
            // Setting the flag makes the next click on this row send cancelFollow.
            owner.adapter.mValues.get(owner.position).followed = true
        } else {
            MessageUtils.showToast("Failed" + response.msg)
        }
    }
}
