/*
 * Receives the share-task answer. On code 0, it marks MainActivity as rewarded, shows the server
 * text (an empty string when data is null), and posts "share" under the RxBus tag "fwvs". Errors
 * and other codes only reach the debug log, and shareRewarded keeps its value.
 */
package com.valvavia.hot.video

import android.util.Log
import com.valvavia.hot.video.model.ShareTaskModel
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Answer of the share task. Code 0 grants the reward once (no further requests), shows the
 * server's text and refreshes the wallet; anything else is only logged.
 */
internal class ShareRewardObserver(private val activity: MainActivity) : Observer<ShareTaskModel> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(model: ShareTaskModel) {
        if (model.code == 0) {
            activity.shareRewarded = true
            activity.showShareResult(model.data ?: "")
            RxBus.get().post("fwvs", "share")
        } else {
            Log.d("ShareRewardObserver", "share task: " + model.code + " " + model.data)
        }
    }

    override fun onError(e: Throwable) {
        Log.d("ShareRewardObserver", "share task failed: " + e.message)
    }

    override fun onComplete() {
    }
}
