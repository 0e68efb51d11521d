/*
 * getInstance caches one helper for the current activity, and getVideoFromIns picks the path. Post
 * urls go through getDetail to InsVideoObserver, which downloads the video it finds. Other urls go
 * straight to DownloadUtils with the same arguments. Both paths run the download with the kept
 * activity.
 */
package com.valvavia.hot.video.utils

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.remote.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Downloads Instagram media: a post page ("?__a=1" JSON) is first resolved to its video url, any
 * other url is downloaded as it is.
 */
class GetVideoUtils private constructor(internal val activity: Activity) {

    fun getVideoFromIns(position: Int, holder: RecyclerView.ViewHolder, url: String, id: Long,
                        title: String, cover: String, showToast: Boolean) {
        if (url.contains("?__a=1")) {
            ApiClient.api.getDetail(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InsVideoObserver(this, holder, id, title, cover, showToast))
        } else {
            DownloadUtils.getInstance().download(activity, holder, url, id, title, cover, showToast)
        }
    }

    companion object {
        /**
         * Held in a static field, so the last activity stays referenced until another activity
         * asks for an instance.
         */
        private var instance: GetVideoUtils? = null

        /** One instance per activity: a new activity replaces the kept one. */
        fun getInstance(activity: Activity): GetVideoUtils {
            var utils = instance
            // Compared by identity, so a recreated activity gets a new helper.
            if (utils == null || utils.activity !== activity) {
                utils = GetVideoUtils(activity)
                instance = utils
            }
            return utils
        }
    }
}
