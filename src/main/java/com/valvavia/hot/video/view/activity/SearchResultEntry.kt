package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.InsUserModel

/**
 * One video result of the search screen and the screen it belongs to, kept together while the
 * result's page is resolved on a worker thread.
 */
internal class SearchResultEntry(
    val activity: SearchActivity,
    val bean: InsUserModel.UsersBean.UserBean
)
