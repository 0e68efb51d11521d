/*
 * Holds the views of one download row, each looked up once by id from the
 * list_item_progress_manager layout that VideoListAdapter3 inflates.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.video.download.status.chosen.R

open class VideoViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    val cover: ImageView = rootView.findViewById<View>(R.id.cover) as ImageView
    val title: TextView = rootView.findViewById<View>(R.id.title) as TextView
    private val videoSize: TextView = rootView.findViewById<View>(R.id.video_size) as TextView
    val closeButton: ImageView = rootView.findViewById<View>(R.id.close) as ImageView
    val currentText: TextView = rootView.findViewById<View>(R.id.current) as TextView
    /**
     * R.id.action is both this button's view id and the tag key that stores its next action,
     * download or pause.
     */
    val actionButton: ImageView = rootView.findViewById<View>(R.id.action) as ImageView
    val thumbImage: ImageView = rootView.findViewById<View>(R.id.thumbImage) as ImageView
}
