/*
 * The success path of the follow request started by AuthorFollowClickListener.
 */
package com.valvavia.hot.video.view.fragment

import com.valvavia.hot.video.model.CommonResponse
import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

/** 关注响应消费者，用于处理接口调用成功状态 */
internal class FollowResponseConsumer internal constructor(private val owner: AuthorFollowClickListener) : Consumer<CommonResponse> {
    @Throws(Exception::class)
    override fun accept(commonResponse: CommonResponse) {
        // Only code 0 relabels the row's button to "Followed", which makes later taps on it return
        // early. Any other code shows "Failed" and leaves the button tappable. Both branches hide
        // the loading indicator.
        if (commonResponse.code == 0) {
            MessageUtils.showToast("Success")
            owner.viewHolder.followButton.text = "Followed"
        } else {
            MessageUtils.showToast("Failed")
        }
        //关闭加载动画
        owner.adapter.fragment.hideLoading()
    }
}
