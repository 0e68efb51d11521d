/*
 * Receives the storage-permission result that PlayerDownloadClickListener requested: granted
 * starts the download of the activity's bean, denied shows a toast.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.functions.Consumer

internal class PlayerPermissionConsumer(private val owner: PlayerDownloadClickListener) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (aBoolean) {
            val activity = owner.activity
            activity.download(activity.bean!!)
        } else {
            MessageUtils.showToast("We need storage permission～")
        }
    }
}
