/*
 * Runs the activity's openVideo for the bean it was built with.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.InsUserModel

internal class SearchVideoRunnable(private val activity: SearchActivity, private val bean: InsUserModel.UsersBean.UserBean) : Runnable {
    override fun run() {
        activity.openVideo(bean)
    }
}
