/*
 * GetVideoUtils subscribes it with the item's holder, id, title and cover. It receives the parsed
 * post on the main thread and passes those values, together with the url it found, to
 * DownloadUtils. Every failure shows the same toast.
 */
package com.valvavia.hot.video.utils

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.model.DetailRequest
import com.valvavia.hot.video.model.VideoDetailModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Downloads the video of a resolved Instagram post; a post without a video url is reported as a
 * failed download.
 */
class InsVideoObserver(private val owner: GetVideoUtils,
                       private val holder: RecyclerView.ViewHolder,
                       private val id: Long,
                       private val title: String,
                       private val cover: String,
                       private val showToast: Boolean) : Observer<DetailRequest> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: DetailRequest) {
        val media = t.graphql?.shortcode_media
        // A safe cast: a post of another DetailModel type, or missing graphql data, gives null.
        val videoUrl = (media as? VideoDetailModel)?.video_url
        if (videoUrl.isNullOrEmpty()) {
            MessageUtils.showToast("download failed")
            return
        }
        DownloadUtils.getInstance().download(owner.activity, holder, videoUrl, id, title, cover, showToast)
    }

    /**
     * Network and parse errors are logged and shown with the same toast as an empty url.
     */
    override fun onError(e: Throwable) {
        Log.e("GetVideoUtils", "getVideoFromIns: ", e)
        MessageUtils.showToast("download failed")
    }

    override fun onComplete() {
    }
}
