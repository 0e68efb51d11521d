/*
 * Marks a list row as failed when run: the action button gets the alert icon, its action tag goes
 * back to "download" and a long toast appears.
 */
package com.valvavia.hot.video.utils

import android.widget.Toast
import com.valvavia.hot.video.App
import com.valvavia.hot.video.view.adapter.VideoViewHolder
import com.video.download.status.chosen.R

internal class ShowDownloadFailed(private val itemHolder: VideoViewHolder) : Runnable {
    override fun run() {
        itemHolder.actionButton.setImageResource(R.drawable.new_alert)
        itemHolder.actionButton.setTag(R.id.action, "download")
        Toast.makeText(App.get(), "download failed", Toast.LENGTH_LONG).show()
    }
}
