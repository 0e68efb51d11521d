/*
 * Exercises the downloads screen under Robolectric, with rows written straight into the GreenDao
 * database and media served by StubServer. storeDownload seeds a row. runUntil polls while both
 * the host clock and real time advance, because the downloader paces itself by the system clock.
 * laidOutRow forces a measure and layout so that a row's views exist. The tests cover start, pause
 * and resume to a finished file, a reused row holder acting on its own item, deleting, opening a
 * video and an image, and the empty-list tip returning to the first page.
 */
package com.valvavia.hot.video

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.chrisbanes.photoview.PhotoView
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.model.GreenDaoManager
import com.valvavia.hot.video.server.StubServer
import com.valvavia.hot.video.utils.DownloadUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.view.activity.DownloadActivity
import com.valvavia.hot.video.view.activity.ImageDetailActivity
import com.valvavia.hot.video.view.adapter.VideoListAdapter3
import com.valvavia.hot.video.view.fragment.ForYouFragment
import com.video.download.status.chosen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** A download row in the database, as the feed or the player leaves it. */
fun storeDownload(id: Long, mediaType: Int = 1, state: Int = 0, imageUrl: String? = null): DownloadBean {
    val bean = DownloadBean()
    // The row is saved with fileName "<id>.temp", while the tests look for a finished download as
    // "<id>.mp4" in the download directory.
    bean.id = id; bean.title = "Video $id"; bean.mediaType = mediaType; bean.state = state; bean.status = 2
    // The URLs point at the current StubServer; the !! fails if none is running.
    bean.url = StubServer.current!!.url + "/media/v$id.mp4"; bean.videoUrl = bean.url; bean.fileName = "$id.temp"
    bean.imageUrl = imageUrl; bean.thumbnail = imageUrl
    // insertOrReplace means storing an id again overwrites the earlier row.
    GreenDaoManager.getInstance().getmDaoSession().downloadBeanDao.insertOrReplace(bean)
    return bean
}

/** Like waitFor, but the host's clock moves with real time (okdownload paces its progress by SystemClock). */
fun runUntil(cond: () -> Boolean) {
    // At most 100 rounds of 50 ms looper time plus 50 ms real sleep, about five seconds. On
    // timeout it returns quietly, and the caller's assertions then fail.
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (cond()) return
        Thread.sleep(50)
    }
}

fun RecyclerView.laidOutRow(position: Int, height: Int = 2000): View {
    // Lays the list out 480 wide and height tall. A height of 1 leaves room for a single row, and
    // the !! throws when the position is not laid out.
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, height)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    private fun open() = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()

    @Test
    fun startPauseResumeReachesHundredAndRenames() {
        storeDownload(501, state = AppConfig.statePaused())
        val screen = Robolectric.buildActivity(DownloadActivity::class.java).setup()
        val list = screen.get().findViewById<RecyclerView>(R.id.recycler_view)
        val row = list.laidOutRow(0)
        assertEquals("Video 501", row.findViewById<TextView>(R.id.title).text.toString())
        val progress = row.findViewById<TextView>(R.id.current)
        val action = row.findViewById<View>(R.id.action)
        val dir = AppConfig.downloadDir()

        action.performClick()   // start
        // Matches a partial progress of 1 to 99 percent, such as "Download:37%", so the pause
        // below lands mid-download.
        runUntil { progress.text.matches(Regex("Download:[1-9]\\d?%")) }
        action.performClick()   // pause midway: not counted as finished
        // The pause is complete once the id has left DownloadUtils' task map.
        runUntil { !DownloadUtils.getTasks(DownloadUtils.getInstance()).containsKey(501L) }
        assertTrue(progress.text.toString() != "Download:100%")
        // An unfinished download has no .mp4 file yet.
        assertFalse(File(dir, "501.mp4").exists())
        assertEquals(View.VISIBLE, action.visibility)

        // A full lifecycle round trip happens before resuming, so resume must work on a screen
        // that was stopped and restarted.
        screen.pause().stop().restart().resume()   // the user leaves the screen and comes back
        action.performClick()   // resume
        runUntil { File(dir, "501.mp4").exists() }
        assertEquals("Download:100%", progress.text.toString())
        // After resuming, the finished file has its full expected length of 524288 bytes.
        assertEquals(524288L, File(dir, "501.mp4").length())
        // The database row gets a finishTime once the download completes.
        assertNotNull(GreenDaoManager.getInstance().getmDaoSession().downloadBeanDao.load(501L).finishTime)
        // The action button is hidden once the download has finished, as read from a fresh layout.
        waitFor { list.laidOutRow(0).findViewById<View>(R.id.action).visibility == View.GONE }
    }

    @Test
    fun recycledRowActsOnItsOwnState() {
        storeDownload(505, state = AppConfig.statePaused())
        storeDownload(506)
        storeDownload(507)
        val list = open().findViewById<RecyclerView>(R.id.recycler_view)
        // With no view cache, a row scrolled off goes straight to the pool and is reused by the
        // next row bound.
        list.setItemViewCacheSize(0)
        // one row on screen at a time: the paused row's holder is reused for a later row
        val paused = list.laidOutRow(0, 1)
        list.scrollToPosition(1)
        list.laidOutRow(1, 1)
        list.scrollToPosition(2)
        val row = list.laidOutRow(2, 1)
        assertTrue(row === paused)
        row.findViewById<View>(R.id.action).performClick()   // pauses, as on a fresh row
        val clicked = (list.adapter as VideoListAdapter3).videoList[2]
        // The click acts on item 2's own state, not on the paused state of the row that first used
        // this holder, so item 2 ends paused with no running task.
        assertEquals(AppConfig.statePaused(), clicked.state)
        assertFalse(DownloadUtils.getTasks(DownloadUtils.getInstance()).containsKey(clicked.id))
    }

    @Test
    fun deleteRemovesFileAndRow() {
        storeDownload(502)
        val file = File(AppConfig.downloadDir(), "502.mp4").apply { writeText("x") }
        val list = open().findViewById<RecyclerView>(R.id.recycler_view)
        list.laidOutRow(0).findViewById<View>(R.id.close).performClick()
        // Deleting removes the adapter row, the file and the database row.
        assertEquals(0, list.adapter!!.itemCount)
        assertFalse(file.exists())
        assertEquals(null, GreenDaoManager.getInstance().getmDaoSession().downloadBeanDao.load(502L))
    }

    @Test
    fun opensVideoFileAndImage() {
        val image = StubServer.current!!.url + "/media/p1.jpg"
        storeDownload(503)
        storeDownload(504, mediaType = 6, imageUrl = image)
        File(AppConfig.downloadDir(), "503.mp4").writeText("x")
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.laidOutRow(0).findViewById<View>(R.id.thumbImage).performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("video/*", play.type)
        // A row with mediaType 6 opens ImageDetailActivity from its cover.
        list.laidOutRow(1).findViewById<View>(R.id.cover).performClick()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(ImageDetailActivity::class.java.name, view.component!!.className)

        val detail = Robolectric.buildActivity(ImageDetailActivity::class.java, view).setup().get()
        val photo = detail.findViewById<PhotoView>(R.id.image)
        // The image loads from StubServer asynchronously, so the test waits for a drawable.
        waitFor { photo.drawable != null }
        assertNotNull(photo.drawable)
    }

    @Test
    fun emptyListButtonGoesBackToForYou() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val forYou = main.supportFragmentManager.fragments.first { it is ForYouFragment }
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        (forYou.requireView().findViewById<View>(R.id.free_cash).parent as View).findViewById<View>(R.id.download).performClick()
        var intent = shadowOf(main).nextStartedActivityForResult.intent
        // Other activities may have been started for a result first, so they are skipped until the
        // DownloadActivity intent.
        while (intent.component?.className != DownloadActivity::class.java.name) intent = shadowOf(main).nextStartedActivityForResult.intent
        // Moving to page 1 first lets the final assertion show that the result moved the pager
        // back to 0.
        pager.currentItem = 1

        val downloads = Robolectric.buildActivity(DownloadActivity::class.java, intent).setup().get()
        val tip = downloads.findViewById<View>(R.id.tip)
        // With no stored downloads, the tip is visible.
        assertEquals(View.VISIBLE, tip.visibility)
        tip.performClick()
        assertTrue(downloads.isFinishing)
        // Hands the downloads result back to MainActivity as the framework would.
        shadowOf(main).receiveResult(intent, shadowOf(downloads).resultCode, null)
        assertEquals(0, pager.currentItem)
    }
}
