/*
 * Receives the storage permission result for DownloadClickListener: on a grant it runs
 * adapter.downloadOrShare with that listener's holder, item and videoHolder, and on a denial it
 * shows a toast.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

class StoragePermissionConsumer(private val downloadListener: DownloadClickListener) : Consumer<Boolean> {
    override fun accept(granted: Boolean?) {
        // A null result throws here because of the non-null assertion.
        if (granted!!) {
            downloadListener.adapter.downloadOrShare(downloadListener.holder, downloadListener.item, downloadListener.videoHolder)
        } else {
            MessageUtils.showToast("We need storage permission～")
        }
    }
}
