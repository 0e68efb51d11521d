/*
 * update is the only entry point. The first report of any value calls onStart once, and then the
 * value picks exactly one of the other three callbacks.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.utils.config.AppConfig

/**
 * A download callback by stages. It is a DownloadUtils.ProgressCallback: the first report starts
 * it, -11 is a failure, 100 a success, anything else progress.
 */
abstract class DownloadListener : DownloadUtils.ProgressCallback {
    private var started = false

    abstract fun onStart()

    abstract fun onProgress(progress: Int)

    abstract fun onSucceed(downloadPath: String)

    abstract fun onError(error: String, throwable: Throwable)

    /**
     * For example, reports of 0, 40 and 100 call onStart, onProgress(0), onProgress(40) and then
     * onSucceed.
     */
    override fun update(progress: Int) {
        if (!started) {
            started = true
            onStart()
        }
        if (progress == -11) {
            onError("download failed", Exception("download failed"))
        } else if (progress >= 100) {
            // Passes the download directory, not the file's own path; any value of 100 or more
            // counts as done.
            onSucceed(AppConfig.downloadDir())
        } else {
            onProgress(progress)
        }
    }
}
