package com.valvavia.hot.video.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Warms up videos before they play: the first PRELOAD_BYTES of a play url are fetched off the main
 * thread into the app's cache (cacheDir/video_preload), once per url. A null or empty url (ads,
 * pictures) is ignored. The listener, when given, hears about each finished pre-load.
 */
class VideoPlayerLoader private constructor() {

    interface LoadListener {
        fun onLoaded(url: String, file: File)
    }

    private val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()

    // Urls already loaded or being loaded.
    private val requested = HashSet<String>()

    fun load(context: Context, url: String?, listener: LoadListener?) {
        if (url == null || TextUtils.isEmpty(url)) return
        synchronized(requested) {
            if (!requested.add(url)) return
        }
        val dir = File(context.applicationContext.cacheDir, "video_preload")
        MainThreadPoster.execute(PreloadTask(url, File(dir, Integer.toHexString(url.hashCode())), listener))
    }

    /** Same as load: pre-loads the next item's url. */
    fun preload(context: Context, url: String?, listener: LoadListener?) {
        load(context, url, listener)
    }

    private inner class PreloadTask(private val url: String, private val file: File, private val listener: LoadListener?) : Runnable {
        override fun run() {
            try {
                if (!file.exists()) {
                    file.parentFile?.mkdirs()
                    val request = Request.Builder()
                            .url(url)
                            .header("Range", "bytes=0-" + (PRELOAD_BYTES - 1))
                            .build()
                    client.newCall(request).execute().use { response ->
                        val body = response.body()
                        if (!response.isSuccessful || body == null) {
                            Log.d(TAG, "preload failed: " + response.code() + " " + url)
                            synchronized(requested) { requested.remove(url) }
                            return
                        }
                        body.byteStream().use { input ->
                            FileOutputStream(file).use { output ->
                                val buffer = ByteArray(8192)
                                var total = 0
                                while (total < PRELOAD_BYTES) {
                                    val read = input.read(buffer)
                                    if (read == -1) break
                                    output.write(buffer, 0, read)
                                    total += read
                                }
                            }
                        }
                    }
                }
                listener?.let { MainThreadPoster.post(LoadedRunnable(it, url, file)) }
            } catch (e: Exception) {
                // A failed pre-load may be tried again later.
                Log.d(TAG, "preload failed: " + e.message)
                file.delete()
                synchronized(requested) { requested.remove(url) }
            }
        }
    }

    private class LoadedRunnable(private val listener: LoadListener, private val url: String, private val file: File) : Runnable {
        override fun run() {
            listener.onLoaded(url, file)
        }
    }

    companion object {
        private const val TAG = "VideoPlayerLoader"
        private const val PRELOAD_BYTES = 512 * 1024

        private val INSTANCE = VideoPlayerLoader()

        fun getInstance(): VideoPlayerLoader = INSTANCE
    }
}
