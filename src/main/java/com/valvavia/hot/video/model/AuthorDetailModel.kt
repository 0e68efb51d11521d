/*
 * Wraps one author. author stays null when the answer carries no author object.
 */
package com.valvavia.hot.video.model

/**
 * An author's profile (author/info).
 */
class AuthorDetailModel {
    var author: ListDataBean.ItemListBean.AuthorBean? = null
}
