/*
 * Loads a video page with Jsoup and finds the first inline script that contains the
 * disable_sharebar marker. It cuts a JSON object out of that script and parses it with Gson into
 * PVideoModel. The second media definition's videoUrl becomes the bean's url. The bean is then
 * marked verified and its url is handed to VideoPlayerLoader. Any failure is printed and
 * swallowed.
 */
package com.valvavia.hot.video.view.activity

import android.util.Log
import com.valvavia.hot.video.model.InsUserModel
import com.valvavia.hot.video.model.PVideoModel
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.VideoPlayerLoader
import org.jsoup.Jsoup

internal class SearchVideoParser(
    private val activity: SearchActivity,
    private val pageUrl: String,
    private val bean: InsUserModel.UsersBean.UserBean
) : Runnable {

    override fun run() {
        try {
            // Blocking network fetch, so the runnable must run off the main thread.
            val document = Jsoup.connect(pageUrl).get()
            var script: String?
            val js = document.select("script[type=text/javascript]")
            val size = js.size
            for (i in 0 until size) {
                if (js[i].childNodeSize() > 0) {
                    val tmp = js[i].childNode(0).toString()
                    if (tmp.contains("{\"disable_sharebar")) {
                        script = tmp
                        val start = script.indexOf("{")
                        // The cut runs from the first '{' to 11 characters past the start of the
                        // last marker occurrence; for example, start 20 and end 500 keep indices
                        // 20 through 510.
                        val end = script.lastIndexOf("uage\":\"")
                        Log.d(SearchActivity.TAG, "run: start$start,end$end")
                        // cut the JSON object out of the script text
                        script = script.substring(start, end + 11)
                        Log.d(SearchActivity.TAG, "parseVideo: $script")

                        val model = AdManager.getInstance().gson!!.fromJson<PVideoModel>(
                            script,
                            PVideoModel::class.java
                        )
                        if (model != null) {
                            // Index 1 is the second definition; a shorter list throws and ends up
                            // in the catch.
                            bean.url = model.mediaDefinitions[1].videoUrl
                            Log.d("parseP", bean.url)
                            bean.isIs_verified = true

                            VideoPlayerLoader.getInstance().load(activity,bean.url, null)
                        }
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
