/*
 * Handles a tap on a feed item's download button: it first sends a DOWNLOAD analytics event built
 * from the item and the adapter's page, then starts the download. If write storage permission is
 * missing, it requests it through the adapter's permissions object, and StoragePermissionConsumer
 * calls adapter.downloadOrShare once the grant arrives. Otherwise downloadOrShare runs at once.
 * The adapter, item, holder and videoHolder properties are public because that consumer reads them
 * to finish the download.
 */
package com.valvavia.hot.video.view.adapter

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.utils.IntervalUtils
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONArray
import org.json.JSONObject

class DownloadClickListener(val adapter: VideoListAdapter2, val item: ListDataBean.ItemListBean, private val json: JSONObject, val holder: RecyclerView.ViewHolder, val videoHolder: VideoListAdapter2.VideoViewHolder) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {

        // The ad vibrate-and-report for "f23sd" runs in downloadOrShare, once per download.

        val log = JSONObject()
        // Any failure while building or sending the event is only printed, so logging can never
        // stop the download below.
        try {
            log.put(LogKeys.EventKeyNames.actionKey, "download")
            log.put(LogKeys.EventKeyNames.sourceKey, "button")
            log.put(LogKeys.EventKeyNames.eventNameKey, "DOWNLOAD")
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
            log.put("source_type", item.type)
            log.put("author_name", item.author.username)
            log.put("source_channel", item.channel)
            log.put("page_url", adapter.pageName)
            // MODE_FOLLOW maps to follow, TYPE_VIDEO to foryou, and every other mode to
            // collection.
            if (adapter.getMode() == VideoListAdapter2.MODE_FOLLOW) log.put("page_url_parameter", "title=follow") else if (adapter.getMode() == VideoListAdapter2.TYPE_VIDEO) {
                log.put("page_url_parameter", "title=foryou")
            } else {
                log.put("page_url_parameter", "title=collection")
            }
            LogTracker.AnalyticsSender.getInstance().send(log)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The permission check comes after logging, so the event is sent even when the download
        // then waits for permission.
        if (ContextCompat.checkSelfPermission(adapter.context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            adapter.permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(StoragePermissionConsumer(this))
        } else {

            adapter.downloadOrShare(holder, item, videoHolder)
        }
        // Click tracking runs on both branches, including while the permission request is still
        // pending.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
