/*
 * Passes a FollowedBean's item list on to the fragment's insertRecommend. A null or empty list is
 * skipped, so the fragment is only called when there are items to insert.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.FollowedBean
import io.reactivex.functions.Consumer

internal class FollowedBeanConsumer(private val fragment: FollowedFragment) : Consumer<FollowedBean> {
    override fun accept(followedBean: FollowedBean) {
        val list = followedBean.itemList
        if (list != null && list.size > 0) {
            fragment.insertRecommend(list)
        }
    }
}
