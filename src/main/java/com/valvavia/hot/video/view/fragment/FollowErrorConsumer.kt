/*
 * The error path of the follow request from AuthorFollowClickListener: it only hides the loading
 * indicator and leaves the button label unchanged, so a later tap can retry.
 */
package com.valvavia.hot.video.view.fragment

import io.reactivex.functions.Consumer

/** 关注错误消费者，用于处理接口调用失败状态 */
internal class FollowErrorConsumer internal constructor(private val owner: AuthorFollowClickListener) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        //关闭加载动画
        owner.adapter.fragment.hideLoading()
    }
}
