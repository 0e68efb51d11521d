/*
 * Shows toasts, checks the storage read permission and creates a notification channel. Toast
 * requests are wrapped in Runnables and handed to MainThreadPoster, and empty text is dropped
 * before posting.
 */
package com.valvavia.hot.video.utils

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.valvavia.hot.video.App
import com.valvavia.hot.video.utils.config.AppConfig

object MessageUtils {
    fun showResString(msgResId: Int) {
        showToast(App.instance!!.getString(msgResId))
    }

    fun showToast(msg: String) {
        // Empty or null text is ignored, so no blank toast is ever queued.
        if (!TextUtils.isEmpty(msg)) MainThreadPoster.post(
            ToastRunnable(
                msg
            )
        )
    }

    fun showCenterToast(msg: String) {
        if (!TextUtils.isEmpty(msg)) MainThreadPoster.post(
            CenterToastRunnable(
                msg
            )
        )
    }

    fun showDebugToast(msg: String) {
        // Only shown when AppConfig reports a debug build; otherwise the message is discarded.
        if (AppConfig.shared.isDebug()) showToast(msg)
    }


    /**
     * Whether the app may read external storage.
     */
    fun isReadStoragePermissionOk(activity: Activity): Boolean {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * 创建通知渠道
     */
    fun createNotificationChannel(context: Context): String? {

        // The same fixed id is used on every call, so repeated calls target one channel rather
        // than creating new ones.
        val id = "channel_id2"
        val name = "channel_name2"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(id, name, importance)
            notificationChannel.description = "this is channel2"
            notificationChannel.enableVibration(true)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            val mNotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(notificationChannel)
            return id
        } else {
            // Below API 26 channels do not exist, so callers receive null instead of an id.
            return null
        }

    }

}
