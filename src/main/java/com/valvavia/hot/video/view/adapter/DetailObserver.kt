/*
 * Handles the server's detail response for a feed item that ShareClickListener could not share yet
 * because it had no play URL. A video result gets its URL written onto the listener's item and is
 * queued on the adapter. Any other media, missing media, an exception or a stream error closes the
 * adapter's loading dialog instead. Stream errors are also reported to the server with the device
 * id and item id; the report runs on an io thread and is observed on the main thread by
 * ErrorLogObserver.
 */
package com.valvavia.hot.video.view.adapter

import android.util.Log
import com.valvavia.hot.video.model.DetailRequest
import com.valvavia.hot.video.model.VideoDetailModel
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.DeviceIdUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DetailObserver(private val clickListener: ShareClickListener): Observer<DetailRequest>{
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(detailRequest: DetailRequest) {
        try {
            if (detailRequest.graphql.shortcode_media != null) {
                // The media is cast to VideoDetailModel on every access, and a failed cast lands
                // in the catch below, which closes the dialog and logs.
                val isVideo = (detailRequest.graphql.shortcode_media as VideoDetailModel).isIs_video
                // Only videos get a play URL and are queued; other media close the loading dialog.
                // Comment edges are copied for any media type.
                if (isVideo) {
                    clickListener.item.playUrl = (detailRequest.graphql.shortcode_media as VideoDetailModel).video_url
                    clickListener.adapter.queueDownload(clickListener.item, 1)
                } else clickListener.adapter.dismissLoadingDialog()
                if ((detailRequest.graphql.shortcode_media as VideoDetailModel).edge_media_to_comment != null) {
                    if ((detailRequest.graphql.shortcode_media as VideoDetailModel).edge_media_to_comment.edges != null) {
                        // The item's edges are replaced only when more than two comment edges came
                        // back; with two or fewer the item keeps the edges it already had.
                        if ((detailRequest.graphql.shortcode_media as VideoDetailModel).edge_media_to_comment.edges.size > 2) {
                            clickListener.item.edges = (detailRequest.graphql.shortcode_media as VideoDetailModel).edge_media_to_comment.edges
                        }
                    }
                }
            } else clickListener.adapter.dismissLoadingDialog()
        } catch (e: Exception) {
            // Closing the dialog here keeps it from staying open when parsing the response fails
            // partway.
            clickListener.adapter.dismissLoadingDialog()
            Log.e(VideoListAdapter2.TAG, "onNext: ", e)
        }
    }

    override fun onError(e: Throwable) {
        clickListener.adapter.dismissLoadingDialog()
        // When the throwable has no message its toString is sent instead, so the report never
        // carries a null text.
        ApiClient.api.reportError(DeviceIdUtils.getDeviceId(), clickListener.item.id, e.message ?: e.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ErrorLogObserver())
    }
}
