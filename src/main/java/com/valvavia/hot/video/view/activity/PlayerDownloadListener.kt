/*
 * Reacts to download progress. At 100 or more, it shows a long snackbar on the download layout
 * with a "view" action. If building or showing the snackbar throws, a plain success toast appears
 * instead. Values below 100 are ignored.
 */
package com.valvavia.hot.video.view.activity

import android.widget.LinearLayout
import com.video.download.status.chosen.R
import com.valvavia.hot.video.utils.DownloadUtils
import com.valvavia.hot.video.utils.MessageUtils
import com.google.android.material.snackbar.Snackbar

class PlayerDownloadListener(private val activity: PlayerActivity) : DownloadUtils.ProgressCallback {

    override fun update(progress: Int) {
        if (progress >= 100) {
            try {
                val snackbar = Snackbar.make(
                    activity.findViewById<LinearLayout>(R.id.download)
                    , activity.getString(com.video.download.status.chosen.R.string.enjoy_video)
                    , Snackbar.LENGTH_LONG
                )
                snackbar.setAction("view" ) { (activity)}
                snackbar.show()
            } catch (e: Exception) {
                MessageUtils.showToast("Download success")
            }
        }
    }
}
