package com.valvavia.hot.video.view.adapter

import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.valvavia.hot.video.App
import com.video.download.status.chosen.R

/**
 * Second half of the thumbnail flow. It is posted by ThumbnailFetchTask after item.thumbnail has
 * been set, and it binds that image to the cover.
 */
class ThumbnailLoader(val task: ThumbnailFetchTask) : Runnable {

    override fun run() {
        Log.d("thumbnail", "downadapter set thumbnail")
        task.holder.cover.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(App.get())
                .applyDefaultRequestOptions(RequestOptions()
                        .error(R.drawable.video)
                        .placeholder(R.drawable.video))
                .load(task.item.thumbnail)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(task.holder.cover)
        // The cover becomes clickable only once a thumbnail load has been issued.
        task.holder.cover.setOnClickListener(PlayClickListener(this))
    }
}
