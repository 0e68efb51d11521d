/*
 * Robolectric tests drive MainActivity's For You tab: a vertical list of categories, each holding
 * a horizontal list of video rows whose players are checked by GSY player state. Unlike the other
 * test classes here, it builds the activity itself. open pauses the choreographer, sets
 * MainActivity up, lays the decor view out at 480 by 854 so rows get a real size, and waits until
 * row 0 plays; close tears the activity down after every test. Tests read and edit the server's
 * state through state, while pumpUntil moves the looper clock with real sleeps so io answers land.
 * Download tests wait for their task to end, so no task is still running when the next test
 * starts.
 */
package com.valvavia.hot.video

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.valvavia.hot.video.server.StubServer
import com.valvavia.hot.video.view.CoinLodingView
import com.valvavia.hot.video.view.activity.AuthorDetailActivity
import com.valvavia.hot.video.view.activity.DownloadActivity
import com.valvavia.hot.video.view.activity.ProductActivity
import com.valvavia.hot.video.view.adapter.VerticalViewHolder
import com.valvavia.hot.video.view.adapter.VideoListAdapter2
import com.valvavia.hot.video.model.GreenDaoManager
import com.valvavia.hot.video.utils.DownloadUtils
import io.reactivex.plugins.RxJavaPlugins
import com.video.download.status.chosen.R
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PAUSE
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import android.os.Vibrator
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The For You tab of MainActivity, fed by the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ForYouTest {

    private lateinit var main: MainActivity
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * The server is read with !!, so this throws when no server is running.
     */
    private val state get() = StubServer.current!!.state

    /** Runs the main looper (its clock moves by step) with real time for io threads until cond holds, at most ~8 s. */
    private fun pumpUntil(step: Long = 50, cond: () -> Boolean) {
        // Each of the 160 rounds runs step ms of looper time and then sleeps 50 ms. With the
        // default step that is 8 s of looper time, but pumpUntil(1000) can advance the looper
        // clock by up to 160 s.
        for (i in 0 until 160) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not reached")
    }

    private fun open() {
        // animator frames (the 30 s coin fill) follow the looper clock instead of running ahead
        ShadowChoreographer.reset()
        ShadowChoreographer.setPaused(true)
        // the animation clock's last reading outlives a test while the host's clock starts anew
        android.view.animation.AnimationUtils.currentAnimationTimeMillis()
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        main = controller.get()
        val root = main.window.decorView
        // Without this exact measure and layout pass, the lists have no size and lay out no rows,
        // so row() would stay null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 854)
        // open returns only once row 0 is playing, so every test starts from the same playing
        // first video.
        pumpUntil { row(0)?.videoPlayer?.currentState == CURRENT_STATE_PLAYING }
    }

    /** RxBus outlives the test: the activity leaves it. */
    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    private fun category(): VerticalViewHolder {
        val list = main.findViewById<RecyclerView>(R.id.vertical_list)
        // This takes the child at index 0, which is the first laid-out category and not
        // necessarily adapter position 0 after a scroll.
        return list.getChildViewHolder(list.getChildAt(0)) as VerticalViewHolder
    }

    private fun row(i: Int): VideoListAdapter2.VideoViewHolder? {
        val list = main.findViewById<RecyclerView>(R.id.vertical_list)
        // Returns null until the vertical list has laid out a child, so pumpUntil conditions can
        // poll it safely.
        if (list.childCount == 0) return null
        val rows = category().horizontalList
        // Rows are matched by layoutPosition among the attached children only, so a row that is
        // off screen gives null, which the nullable cast accepts.
        return (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }
                .firstOrNull { it.layoutPosition == i } as VideoListAdapter2.VideoViewHolder?
    }

    /** For You with storage allowed, its first category's item i on screen. */
    private fun openWithStorageAt(i: Int): VideoListAdapter2.VideoViewHolder {
        // Storage is granted before open, so the download tap proceeds without asking for the
        // permission.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open()
        category().horizontalList.scrollToPosition(i)
        pumpUntil { row(i) != null }
        return row(i)!!
    }

    @Test
    fun feedPlaysPreloadsNextAndAdvancesPastTwoThirds() {
        open()
        assertEquals("For you", category().tagView.text.toString())
        assertEquals("Lena Moves", row(0)!!.nameView.text.toString())
        // the next item's url is preloaded
        pumpUntil { state.requests.contains("GET /media/v102.mp4") }
        // past 2/3 of the first video the feed moves on: the first pauses, the second plays
        val first = row(0)!!.videoPlayer
        // A 500 ms step moves the looper clock past two thirds of the first video quickly. The
        // category's current index then becomes 1.
        pumpUntil(500) { row(1)?.videoPlayer?.currentState == CURRENT_STATE_PLAYING }
        assertEquals(1, category().model!!.current)
        assertEquals("Funny Farm", row(1)!!.nameView.text.toString())
        assertTrue(first.currentState != CURRENT_STATE_PLAYING)
    }

    @Test
    fun expiredUrlIsRefreshedFromTheDetailPageAndPlays() {
        open()
        // item 105 has no media url yet: its page url fails, the detail gives the url, it plays
        category().horizontalList.scrollToPosition(4)
        pumpUntil { row(4) != null }
        // a tap on its cover plays it
        row(4)!!.videoPlayer.getChildAt(0).performClick()
        pumpUntil { row(4)?.videoPlayer?.currentState == CURRENT_STATE_PLAYING }
        val bean = category().model!!.data[4]
        assertEquals(105, bean.id)
        // The url is rebuilt from the server's own address, for example server url +
        // "/media/v105.mp4".
        assertEquals(StubServer.current!!.url + "/media/v105.mp4", bean.playUrl)
        // A reported line starting with "105 " shows that the play was reported for that item.
        pumpUntil { state.reported.any { it.startsWith("105 ") } }
    }

    @Test
    fun likeFollowAndAuthorTaps() {
        open()
        val holder = row(0)!!
        // like: liked icon, snackbar whose action opens the Like list on the Follow tab
        holder.likeLayout.performClick()
        pumpUntil { state.likes.contains(101) }
        assertTrue(category().model!!.data[0].isLiked)
        val action = main.window.decorView.findViewById<View>(R.id.snackbar_action)
        action.performClick()
        pumpUntil { main.viewPager!!.currentItem == 1 }
        holder.likeLayout.performClick()
        // isLiked flips immediately on the second tap. The server's removal of the like is only
        // awaited after that.
        assertTrue(!category().model!!.data[0].isLiked)
        pumpUntil { !state.likes.contains(101) }
        // follow: lena.moves (id 1) is followed: a tap unfollows, the next follows again
        holder.addImage.performClick()
        pumpUntil { !state.follows.contains(1) && !category().model!!.data[0].author.isFollowed }
        holder.addImage.performClick()
        pumpUntil { state.follows.contains(1) && category().model!!.data[0].author.isFollowed }
        assertTrue(ShadowToast.showedToast("Success"))
        // the first follow of the half day earns the ad-task reward: a vibration
        pumpUntil { state.adTasks.isNotEmpty() && shadowOf(main.getSystemService(Vibrator::class.java)).isVibrating }
        // avatar: the author's page
        holder.avatarImage.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(AuthorDetailActivity::class.java.name, started.component!!.className)
        assertEquals(1, started.getIntExtra(AuthorDetailActivity.userIdExtra, 0))
    }

    @Test
    fun downloadOfAVideoRunsToItsEnd() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open()
        // Playback may already have fetched v101.mp4. Only a count above this snapshot proves the
        // download made its own request.
        val requests = state.requests.count { it == "GET /media/v101.mp4" }
        row(0)!!.downloadLayout.performClick()
        pumpUntil { state.requests.count { it == "GET /media/v101.mp4" } > requests }
        assertTrue(ShadowToast.showedToast("Start Downloading..."))
        // the download runs to its end (renamed and given its finish time) before the next test's app starts
        pumpUntil { GreenDaoManager.getInstance().getmDaoSession().downloadBeanDao.load(101L)?.finishTime != null }
    }

    @Test
    fun pictureDownloadIsSavedAndListed() {
        openWithStorageAt(2).downloadLayout.performClick()
        // The record is read straight after the click with no looper pumping, so it must already
        // be written during the click.
        val saved = GreenDaoManager.getInstance().getmDaoSession().downloadBeanDao.load(103L)
        assertEquals(6, saved.mediaType)
        // imageUrl holds a URI whose path must name a file that exists on disk.
        assertTrue(java.io.File(android.net.Uri.parse(saved.imageUrl).path!!).exists())
        // the media store's lookup is closed: an open cursor stays registered for the store's changes
        assertTrue(shadowOf(main.contentResolver).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty())
    }

    @Test
    fun videoWithoutUrlIsDownloadedThenShared() {
        val row = openWithStorageAt(4)
        // The item at position 4 starts without a play url, so the download first has to get one
        // from the detail.
        assertEquals(null, category().model!!.data[4].playUrl)
        row.downloadLayout.performClick()
        // the detail gives the url; the finished download is handed to a share intent
        pumpUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_SEND, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun swipeToTheNextCategoryPlaysItsVideo() {
        open()
        val list = main.findViewById<RecyclerView>(R.id.vertical_list)
        val first = row(0)!!.videoPlayer
        // the pager scrolls on to the next category, as after a swipe
        list.smoothScrollToPosition(1)
        pumpUntil {
            val funny = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as VerticalViewHolder }
                    .firstOrNull { it.layoutPosition == 1 }?.horizontalList?.findViewHolderForAdapterPosition(0)
            // Requiring an idle scroll state keeps a play that starts mid-scroll from passing the
            // check.
            list.scrollState == RecyclerView.SCROLL_STATE_IDLE && (funny as VideoListAdapter2.VideoViewHolder?)?.videoPlayer?.currentState == CURRENT_STATE_PLAYING
        }
        assertTrue(first.currentState != CURRENT_STATE_PLAYING)
    }

    @Test
    fun downloadTapWhileAnotherPermissionRequestIsPendingKeepsTheAppAlive() {
        open()
        // errors that would reach the crash handler (which ends the process)
        val errors = ArrayList<Throwable>()
        // Errors are collected here instead of going to the default handler.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        // the share tap asks for storage itself; the download tap's request is then answered at once, empty
        row(0)!!.shareLayout.performClick()
        row(0)!!.downloadLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The handler is reset before the assertion, so a failing test does not leave it
        // installed.
        RxJavaPlugins.reset()
        assertEquals(listOf<Throwable>(), errors)
    }

    @Test
    fun shareSendsTheDownloadedVideo() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open()
        row(0)!!.shareLayout.performClick()
        // the video is downloaded first, then handed to a share intent with its file
        pumpUntil { shadowOf(main).peekNextStartedActivity()?.action == Intent.ACTION_SEND }
        val share = shadowOf(main).nextStartedActivity
        // The share intent must carry the downloaded file's uri as EXTRA_STREAM.
        assertTrue(share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM) != null)
        // the share starts before the task's end; the next test's download of 101 would find it still running
        pumpUntil { !DownloadUtils.getTasks(DownloadUtils.getInstance()).containsKey(101L) }
    }

    @Test
    fun coinRewardCheckInFreeCashAndDownloads() {
        open()
        val fragment = main.supportFragmentManager.fragments.first { it is com.valvavia.hot.video.view.fragment.ForYouFragment }
        val coin = fragment.requireView().findViewById<CoinLodingView>(R.id.coin_view)
        // an early tap only tells how to earn
        coin.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.showedToast("Watch 30s video to earn coin rewards"))
        // the coin fills while videos play; a tap then asks for the reward once
        pumpUntil(1000) { coin.isFinished }
        val coins = state.coins
        coin.performClick()
        pumpUntil { state.coins > coins }
        // check-in: the Wallet tab checks in and the entry goes away
        val checkIn = fragment.requireView().findViewById<View>(R.id.check_in)
        checkIn.performClick()
        // Check-in moves the pager to the Wallet tab at index 2, hides the entry, and sets the
        // server's checkInDay to 1.
        pumpUntil { main.viewPager!!.currentItem == 2 && checkIn.visibility == View.GONE }
        assertTrue(state.checkInDay == 1)
        // free cash: the prize draw
        fragment.requireView().findViewById<View>(R.id.free_cash).performClick()
        assertEquals(ProductActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // downloads, closed with its result: back on For You
        (coin.parent as View).findViewById<View>(R.id.download).performClick()
        val downloads = shadowOf(main).nextStartedActivity
        assertEquals(DownloadActivity::class.java.name, downloads.component!!.className)
        // The pager is moved off For You first, so a return to 0 can only come from the result.
        main.viewPager!!.currentItem = 1
        shadowOf(main).receiveResult(downloads, MainActivity.rateResultCode, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, main.viewPager!!.currentItem)
    }
}
