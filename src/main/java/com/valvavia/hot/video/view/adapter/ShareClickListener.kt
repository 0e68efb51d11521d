/*
 * Handles a tap on a feed item's share button. It first sends a SHARE analytics event, then shares
 * only if write storage permission is held. A video with a known play URL is queued on the adapter
 * with mode 1. A video without one fetches its detail using the first entry of playUrlList, and
 * DetailObserver fills the URL and queues it. Any other type saves the cover image's drawing cache
 * to a file and shares that file. Without permission this tap only asks for it, with request code
 * 2020.
 */
package com.valvavia.hot.video.view.adapter

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.BitmapSaver
import com.valvavia.hot.video.utils.FileUtil
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

class ShareClickListener(val adapter: VideoListAdapter2, val item: ListDataBean.ItemListBean, private val json: JSONObject, val holder: VideoListAdapter2.VideoViewHolder) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val log = JSONObject()
        // Logging errors are printed and swallowed so sharing still proceeds.
        try {
            log.put(LogKeys.EventKeyNames.actionKey, "share")
            log.put(LogKeys.EventKeyNames.sourceKey, "button")
            log.put(LogKeys.EventKeyNames.eventNameKey, "SHARE")
            log.put("video_id", item.id)
            val tagArray = JSONArray()
            val tagLists = item.tagList
            // Null tags are skipped, and an absent or empty tag list sends an empty tag_name
            // array.
            if (tagLists != null && tagLists.size > 0) {
                for (i in tagLists.indices) {
                    if (tagLists[i] != null) tagArray.put(tagLists[i].name)
                }
            }
            log.put("tag_name", tagArray)
            log.put("library", item.library)
            log.put("author_name", item.author.username)
            log.put("source_channel", item.channel)
            log.put("source_type", item.type)
            // MODE_FOLLOW maps to follow, TYPE_VIDEO to foryou, and every other mode to
            // collection.
            if (adapter.getMode() == VideoListAdapter2.MODE_FOLLOW) log.put("page_url_parameter", "title=follow") else if (adapter.getMode() == VideoListAdapter2.TYPE_VIDEO) {
                log.put("page_url_parameter", "title=foryou")
            } else {
                log.put("page_url_parameter", "title=collection")
            }
            log.put(LogKeys.EventKeyNames.pageUrlKey, adapter.pageName)
            LogTracker.AnalyticsSender.getInstance().send(log)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The adapter's context must be an Activity or this cast throws; the result goes to
            // that activity under code 2020, and this listener does not resume the share
            // afterwards.
            ActivityCompat.requestPermissions(adapter.context as Activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2020)

        } else {
            if ("video" == item.type) {
                if (item.playUrl != null) {
                    adapter.queueDownload(item, 1)
                } else {
                    // playUrlList must hold at least one entry here, or indexing throws before any
                    // request is made.
                    ApiClient.api.getDetail(item.playUrlList[0])
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(DetailObserver(this))
                }
            } else {
                // Non-video items are shared as a snapshot of the cover image
                val coverImage = holder.coverImage
                // The cache is built first so that drawingCache returns the cover as currently
                // rendered.
                coverImage.buildDrawingCache()
                val file = FileUtil.createImageFile(this.holder.itemView.context, "chosen_download")
                // When the image file can't be created, nothing is saved or shared.
                if (file != null) {
                    val bitmap = coverImage.drawingCache
                    BitmapSaver.saveBitmap(file, bitmap)
                    adapter.shareImage(file)
                }
            }
        }
        // Click tracking runs whether the share happened, was deferred to a server request, or
        // waited on permission.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
