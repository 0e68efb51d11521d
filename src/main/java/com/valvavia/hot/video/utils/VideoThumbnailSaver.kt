/*
 * Grabs one frame from a video URL and saves it as a PNG under Downloads/chosen on external
 * storage. It returns a FileProvider URI string for the saved file, or the plain path when writing
 * fails. It returns null when no frame can be read.
 */
package com.valvavia.hot.video.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import com.valvavia.hot.video.App
import com.valvavia.hot.video.model.DownloadBean
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

object VideoThumbnailSaver {
    private var TAG = "VideoDetail"
    private val savedTimestamps = CopyOnWriteArrayList<Long>()

    /**
     * 保存视频缩略图
     * @return 返回FileProvider处理的URI字符串，写文件出错时返回文件路径
     */
    fun saveVideoThumbnail(
        videoModel: DownloadBean, context: Context
    ): String? {
        val media = MediaMetadataRetriever()
        val frameAtTime: Bitmap? = try {
            media.setDataSource(videoModel.videoUrl, HashMap())
            // getFrameAtTime takes microseconds, so this asks for the frame nearest 2 µs, which is
            // in practice the opening frame.
            media.getFrameAtTime(2)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "getOnlineThumbnail: ", e)
            null
        } catch (e: RuntimeException) {
            Log.e(TAG, "getOnlineThumbnail RuntimeException: ", e)
            null
        } finally {
            try {
                media.release()
            } catch (e: RuntimeException) {
            }
        }
        if (frameAtTime == null) {
            return null
        }
        val fileVideo =
            File(Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS + "/chosen/")
        if (!fileVideo.exists()) {
            fileVideo.mkdirs()
        }
        val thumbnailFile =
            File(Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS + "/chosen/" + System.currentTimeMillis() + "a")
        if (thumbnailFile.exists()) {
            thumbnailFile.delete()
        }
        return try {
            val ofile = FileOutputStream(thumbnailFile)
            // PNG is lossless, so the quality argument 90 has no effect on the output.
            frameAtTime.compress(Bitmap.CompressFormat.PNG, 90, ofile)
            ofile.flush()
            ofile.close()
            // The authority is the package name plus ".fileprovider", which must match the
            // provider declared for this app.
            val uri = FileProvider.getUriForFile(
                context,
                App.instance!!.packageName + ".fileprovider",
                thumbnailFile
            ).toString()
            Log.i("save image", "已经保存$uri")
            uri
        } catch (ex: FileNotFoundException) {
            ex.printStackTrace()
            thumbnailFile.toString()
        } catch (ex: IOException) {
            ex.printStackTrace()
            thumbnailFile.toString()
        }
    }
}
