package com.valvavia.hot.video.view.adapter

import android.util.Log
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.utils.MainThreadPoster
import com.valvavia.hot.video.utils.VideoThumbnailSaver

class ThumbnailFetchTask(val adapter: VideoListAdapter3, val holder: DownloadViewHolder, val item: DownloadBean) : Runnable {
    override fun run() {
        Log.d("thumbnail", "downadapter get thumbnail")
        // The path must be on item.imageUrl before ThumbnailLoader is posted, because the loader
        // reads that field.
        item!!.imageUrl= VideoThumbnailSaver.saveVideoThumbnail(item,VideoListAdapter3.getContext(adapter))
        MainThreadPoster.post(ThumbnailLoader(this))
    }
}
