/*
 * Handles the download button. It first sends an analytics event that describes the click. It then
 * starts the download when the current bean has a url and is verified. If storage-write permission
 * is missing, it asks through RxPermissions and lets PlayerPermissionConsumer finish. An
 * unverified bean only gets a wait message.
 */
package com.valvavia.hot.video.view.activity

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import org.json.JSONObject

internal class PlayerDownloadClickListener(internal val activity: PlayerActivity, private val permissions: RxPermissions) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        var js = JSONObject()
        // A failure while building or sending the event is printed and swallowed, so the download
        // step below still runs; a null bean makes the !! below throw here, and that is caught
        // too.
        try {
            js.put(LogKeys.EventKeyNames.actionKey(), "download")
            js.put(LogKeys.EventKeyNames.typeKey(), "DOWNLOAD")
            js.put("author_name", activity.bean?.title)
            js.put("page_url", "video_play")
            if ("ytb" == activity.bean!!.type) {
                js.put("source_channel", "YOUTUBE")
            } else {
                js.put("source_channel", "PORNHUB")
            }
            LogTracker.AnalyticsSender.getInstance().sendVideoClick(js)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (activity.bean?.url != null) {
            // Unverified beans only get a toast; PlayerYoutubeUrlConsumer and SearchVideoParser
            // set this flag together with the url.
            if (activity.bean!!.isIs_verified) {
                if (ContextCompat.checkSelfPermission(
                        activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(PlayerPermissionConsumer(this))
                } else {
                    activity.download(activity.bean!!)
                }
            } else {
                MessageUtils.showToast("please wait a minute")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
