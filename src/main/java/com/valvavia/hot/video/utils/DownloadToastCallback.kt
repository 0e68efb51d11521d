/*
 * Only a failure (-11) or completion (100 or more) shows a toast; every other value, such as
 * ordinary progress, stays silent.
 */
package com.valvavia.hot.video.utils

/**
 * Tells the user by toast how a download started with DownloadUtils.download ended.
 */
class DownloadToastCallback : DownloadUtils.ProgressCallback {
    override fun update(progress: Int) {
        if (progress == -11) {
            MessageUtils.showToast("download failed")
        } else if (progress >= 100) {
            MessageUtils.showToast("Downloaded")
        }
    }
}
