/*
 * Receives download progress for one list item and drives the adapter's progress dialog. A failure
 * shows a retry message and closes the dialog. Ongoing progress posts text updates while not
 * sharing, and completion hands off to FinishRunnable on the main thread.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.utils.DownloadUtils
import com.valvavia.hot.video.utils.MainThreadPoster
import com.valvavia.hot.video.utils.MessageUtils
import com.video.download.status.chosen.R

class ProgressListener(val adapter: VideoListAdapter2, val position: Int, val item: ListDataBean.ItemListBean): DownloadUtils.ProgressCallback {
    override fun update(progress: Int) {
        // -11 reports a failed download: ask the user to retry
        if (progress == -11){
            MessageUtils.showResString(R.string.retry_share)
            adapter.dismissProgressDialog()
            return
        }
        // Text is posted only when progressText exists, because UpdateTextRunnable reads it with a
        // non-null assertion.
        if (!adapter.sharing){
            adapter.progressText?.also {
                MainThreadPoster.post(UpdateTextRunnable(this,progress))
            }
        }

        // Completion is posted even while sharing; FinishRunnable checks sharing again when it
        // runs.
        if (progress >= 100) {
            //下载完成
            MainThreadPoster.post(FinishRunnable(this))
        }
    }
}
