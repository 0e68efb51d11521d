package com.valvavia.hot.video.view.adapter

import android.util.Log
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.utils.MainThreadPoster
import com.valvavia.hot.video.utils.VideoThumbnailSaver

class ThumbnailFetchTask(val adapter: VideoListAdapter3, val holder: VideoViewHolder, val item: DownloadBean) : Runnable {
    override fun run() {
        Log.d("thumbnail", "downadapter get thumbnail")
        // The path must be on item.thumbnail before ThumbnailLoader is posted, because the loader
        // reads that field; a later bind then loads it instead of fetching again.
        item.thumbnail= VideoThumbnailSaver.saveVideoThumbnail(item,adapter.context)
        MainThreadPoster.post(ThumbnailLoader(this))
    }
}
