/*
 * Sets a list row's text to "Download:N%" when run on the main thread.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.view.adapter.VideoViewHolder

internal class ProgressTextUpdater(private val itemHolder: VideoViewHolder, private val progress: Int) : Runnable {
    override fun run() {
        itemHolder.currentText.setText("Download:$progress%")
    }
}
