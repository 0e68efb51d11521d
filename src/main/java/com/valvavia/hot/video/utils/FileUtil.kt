/*
 * Builds file paths for pictures and app-private files, and finds or creates MediaStore image
 * entries for a file. createImageFile uses the public Pictures folder (through getPicturesPath)
 * when external storage is mounted, and the app's files folder otherwise. getImageUri queries
 * MediaStore by the file's absolute path and inserts a row only when nothing matches and the file
 * exists.
 */
package com.valvavia.hot.video.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {

    private val TAG = "FileUtil"

    /**
     * True only when the external storage state is MEDIA_MOUNTED, meaning it can be read and
     * written.
     */
    private val isExternalStorageMounted: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state
        }

    /**
     * Returns the absolute path of Pictures/<name>, creating the folder if needed, or an empty
     * string when it cannot be made.
     */
    fun getPicturesPath(name: String): String {
        // 创建一个文件夹对象，赋值为外部存储器的目录
        val sdcardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // 得到一个路径，内容是sdcard的文件夹路径和名字
        val path = File(sdcardDir, name)
        if (!path.exists()) {
            // 若不存在，创建目录
            if (!path.mkdirs()) {
                return ""
            }
        }
        return path.absolutePath
    }

    fun createImageFile(context: Context, folderName: String): File? {
        var filePath = ""
        // Names follow the yyyyMMdd_HHmmss pattern plus .png, so two calls within the same second
        // get the same name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(Date())
        val imageFileName = timeStamp + ".png"
        if (isExternalStorageMounted) {
            val folderPath = getPicturesPath(folderName)
            // An empty folder path from getPicturesPath leaves filePath empty, so null is returned
            // below.
            filePath = if (folderPath.isEmpty()) "" else folderPath + File.separator + imageFileName
        } else {
            // 内部目录
            filePath = context.filesDir.path + File.separator + imageFileName
        }
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        return File(filePath)
    }

    /**
     * 本地内存私有的目录创建的文件，其他应用不可见，卸载app时文件会随着目录删除
     * 不需要写入/读取外部存储空间
     */
    fun getInternalFile(context: Context, folderName: String,
                        fileName: String): File? {

        // The result is filesDir/<fileName>. The file itself is not created.
        val internalDir = context
                .filesDir
        val filePath = internalDir.path + File.separator + fileName

        if (TextUtils.isEmpty(filePath)) {
            return null
        }

        return File(filePath)
    }

    /**
     * 通过图片的dbId拿到图片的URI路径
     */
    fun getImageUri(context: Context, videoFile: File): Uri? {
        val filePath = videoFile.absolutePath

        val cr = context.contentResolver
        val cursor = cr
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
                        MediaStore.Images.Media.DATA + "=? ", arrayOf(filePath),
                        null)

        var uri: Uri? = null
        if (cursor != null && cursor.moveToFirst()) {
            val dbId = cursor
                    .getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))
            val baseUri = Uri.parse("content://media/external/images/media")
            uri = Uri.withAppendedPath(baseUri, "" + dbId)
        } else {
            // When no row matches, the path is inserted only if the file exists. Otherwise null is
            // returned, as it is when Android 10+ refuses a file path (_data) in an insert.
            if (videoFile.exists()) {
                val value = ContentValues()
                value.put(MediaStore.Images.Media.DATA, filePath)
                uri = try {
                    context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }
        // Closed after both branches. A null cursor is skipped.
        cursor?.close()

        return uri
    }
}
