/*
 * Runs one search for key off the main thread. It fetches the results page, collects up to 20
 * distinct video pages in link order, and resolves each one in turn. Each usable result is posted
 * to the main thread, and a done signal is posted last. The activity's searchKey is checked again
 * before each page, so a newer search makes this one stop early; the done signal is sent in every
 * case.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.model.InsUserModel
import com.valvavia.hot.video.utils.MainThreadPoster
import com.valvavia.hot.video.utils.config.AppConfig
import org.jsoup.Jsoup
import java.net.URLEncoder

/**
 * Runs on a worker thread. Reads the video site's search page for the key; each result's own page
 * is then parsed for its play URL (SearchVideoParser), and the results that got one are inserted
 * at the top of the list on the main thread.
 */
internal class SearchPageLoader(
    private val activity: SearchActivity,
    private val key: String
) : Runnable {

    override fun run() {
        try {
            // The search URL is videoSearchUrl plus the UTF-8 URL-encoded key, wrapped by
            // AppConfig.pageUrl; Jsoup's get blocks on the network, which is why this runs on a
            // worker thread.
            val document = Jsoup.connect(AppConfig.pageUrl(SearchActivity.videoSearchUrl + URLEncoder.encode(key, "UTF-8"))).get()
            // Each result is a link to a video page; the same page can be linked twice (thumbnail
            // and title), so pages are taken once.
            val links = document.select("a[href*=view_video]")
            val pages = LinkedHashMap<String, InsUserModel.UsersBean.UserBean>()
            for (link in links) {
                // absUrl gives an empty string when the href cannot be made absolute, so such
                // links are skipped along with repeats.
                val pageUrl = link.absUrl("href")
                if (pageUrl.isEmpty() || pages.containsKey(pageUrl)) continue
                val bean = InsUserModel.UsersBean.UserBean()
                // Uses the link's title attribute and falls back to its visible text when that
                // attribute is empty.
                bean.title = link.attr("title").ifEmpty { link.text() }
                val image = link.selectFirst("img")
                // Prefers the lazy-load data-src and falls back to src when it is empty; with no
                // img inside the link the picture stays null.
                bean.profile_pic_url = image?.absUrl("data-src")?.ifEmpty { image.absUrl("src") }
                bean.type = "pornhub"
                bean.url = pageUrl
                pages[pageUrl] = bean
                // Caps the work at MAX_RESULTS distinct pages: with 30 links where every page
                // appears twice, the loop ends after the 40th link with 20 pages.
                if (pages.size >= MAX_RESULTS) break
            }
            for ((pageUrl, bean) in pages) {
                // A newer search drops what is left of this one.
                if (activity.searchKey != key || activity.isFinishing) return
                // Called directly rather than posted, so pages are parsed one after another on
                // this same worker thread.
                SearchVideoParser(activity, pageUrl, bean).run()
                val url = bean.url
                // Only beans that the parser left flagged as verified, and that have a url, reach
                // the list; the rest are dropped silently.
                if (bean.isIs_verified && url != null) {
                    MainThreadPoster.post(SearchPornhubInsertRunnable(url, SearchResultEntry(activity, bean), key))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Also runs after the early return above and after any exception, so the spinner
            // always gets its stop signal.
            MainThreadPoster.post(SearchDoneRunnable(activity, key))
        }
    }

    companion object {
        private const val MAX_RESULTS = 20
    }
}
