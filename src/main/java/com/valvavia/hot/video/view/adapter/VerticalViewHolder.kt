/*
 * Holds one category page of the vertical list. The tag layout, tag label, retry text and
 * horizontal list are looked up once at creation. VerticalVideoAdapter sets the other state:
 * layoutManager on the first bind and keeps it, while innerAdapter and model are replaced on every
 * bind.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.model.VerticalAdapterModel
import com.valvavia.hot.video.view.ViewPagerLayoutManager
import com.video.download.status.chosen.R

class VerticalViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val tagLayout: ConstraintLayout
    val horizontalList: RecyclerView
    val tagView: TextView
    val retryView: TextView
    var innerAdapter: VideoListAdapter2? = null
    var layoutManager: ViewPagerLayoutManager? = null
    var model: VerticalAdapterModel? = null

    init {
        horizontalList = itemView.findViewById(R.id.horizontal_list)
        tagView = itemView.findViewById(R.id.tag)
        retryView = itemView.findViewById(R.id.retry)
        tagLayout = itemView.findViewById(R.id.tag_layout)
    }
}
