/*
 * saveBitmap creates any missing parent folders, writes a full-quality PNG and reports success as
 * a boolean. scanFile then adds the file to the media store, so call it only after a save
 * succeeds.
 */
package com.valvavia.hot.video.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes bitmaps to files (PNG) and announces new files to the media scanner.
 */
object BitmapSaver {

    /**
     * Returns false when there is no bitmap or the write fails.
     */
    fun saveBitmap(file: File, bitmap: Bitmap?): Boolean {
        if (bitmap == null) {
            return false
        }
        try {
            // The result of mkdirs is ignored; if the folder is still missing, the stream
            // constructor throws and the method returns false.
            file.parentFile?.mkdirs()
            val out = FileOutputStream(file)
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
    }

    fun scanFile(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
    }
}
