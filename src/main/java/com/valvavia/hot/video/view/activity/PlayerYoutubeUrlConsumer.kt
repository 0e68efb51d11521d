/*
 * Reads the response body as text and extracts a direct stream URL from it. The text from the
 * url_encoded_fmt_stream_map marker to the next '&' is URL-decoded. The part of it from "http" to
 * the next '&' is then decoded a second time. On success, the bean gets the URL and the verified
 * flag, and the activity receives the URL through setVideoUrl. The loading indicator is dismissed
 * whether or not a URL was found.
 */
package com.valvavia.hot.video.view.activity

import android.util.Log
import com.valvavia.hot.video.model.InsUserModel
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import java.io.BufferedReader
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

internal class PlayerYoutubeUrlConsumer(
    private val activity: PlayerActivity,
    private val bean: InsUserModel.UsersBean.UserBean
) :
    Consumer<ResponseBody> {
    @Throws(UnsupportedEncodingException::class)
    override fun accept(responseBody: ResponseBody?) {
        val html: String? = responseBody?.byteStream()?.bufferedReader()?.use(BufferedReader::readText)
        if (html != null) {
            val start = html.indexOf("url_encoded_fmt_stream_map")
            // Without the marker, or without a '&' after it, nothing is cut out.
            val end = if (start == -1) -1 else html.indexOf("&", start, true)
            val tmp = if (end == -1) "" else html.substring(start, end)
            val decoded = URLDecoder.decode(tmp, "UTF-8")
            val urlStart = decoded.indexOf("http")
            // The slice runs from "http" up to, but not including, the next '&'; when that '&' is
            // missing, the bean stays untouched.
            if (urlStart != -1) {
                val urlEnd = decoded.indexOf("&", urlStart, true)
                if (urlEnd != -1) {
                    val url = decoded.substring(urlStart, urlEnd)
                    val video = URLDecoder.decode(url, "UTF-8")
                    bean.url = video
                    bean.isIs_verified = true
                    activity.setVideoUrl(video)
                    Log.d("youtube url", video)
                }
            }
        }
        activity.dismissLoading()
        Log.d("youtube:", html ?: "")
    }
}
