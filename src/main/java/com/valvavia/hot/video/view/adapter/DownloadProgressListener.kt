package com.valvavia.hot.video.view.adapter

import android.view.View
import com.valvavia.hot.video.utils.DownloadUtils

class DownloadProgressListener internal constructor(private val owner: DownloadButtonClickListener,
                               private val view: View?) : DownloadUtils.ProgressCallback {

    /**
     * Shows the percent as reported, so 42 renders "Download:42%".
     */
    override fun update(percent: Int) {
        // -11 is the failure code; DownloadUtils shows the failed state for it.
        if (percent < 0) return
        owner.holder.currentText.text = "Download:$percent%"
    }

}
