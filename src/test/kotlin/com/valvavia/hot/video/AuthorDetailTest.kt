/*
 * Drives AuthorDetailActivity under Robolectric using AppTest's helpers. server and searched open
 * the screen in mode 21 or 22 and wait until the list holds the expected number of rows. Each test
 * then checks one behaviour: header texts, paging on scroll, pull to refresh, following, opening
 * the pager, native and banner ads with screen orientation, the debug unlock, and the
 * searched-user path. ctl keeps the activity controller so tests can drive the lifecycle through
 * to destroy.
 */
package com.valvavia.hot.video

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.AdView
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.view.activity.AuthorDetailActivity
import com.valvavia.hot.video.view.activity.ItemListActivity
import com.video.download.status.chosen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class AuthorDetailTest : AppTest() {
    private lateinit var ctl: ActivityController<AuthorDetailActivity>
    /**
     * These are getters, so each read goes to the current controller and view rather than a value
     * captured before ctl was set.
     */
    private val act get() = ctl.get()
    private val list get() = act.findViewById<RecyclerView>(R.id.list)
    /**
     * Reads the text of a label by id, looked up below the content view.
     */
    private fun label(id: Int) = act.findViewById<View>(android.R.id.content).text(id)

    /** Mode 21 as the followed list's author tap opens it. */
    private fun server(id: Int, rows: Int) {
        val i = Intent(ApplicationProvider.getApplicationContext(), AuthorDetailActivity::class.java)
                .putExtra(AuthorDetailActivity.modeExtra, 21).putExtra(AuthorDetailActivity.userIdExtra, id)
        // the home config (ad units) has arrived, as it has by the time a user gets here
        await { AdManager.getInstance().getPlacementForPage(AuthorDetailActivity.adSlot) != null }
        ctl = start(AuthorDetailActivity::class.java, i)
        // Returns once exactly rows items are listed; server(4, 20) waits for the first 20 works.
        await { list.count() == rows }
    }

    /** Mode 22 with a user of the Instagram-style search, as the author search opens it. */
    private fun searched(query: String, rows: Int) {
        // The first user from the search call is passed whole as an extra, as the author search
        // does.
        val user = ApiClient.api.searchIns(AppConfig.pageUrl("https://www.instagram.com/web/search/topsearch/?context=blended&include_reel=true"), query)
                .blockingFirst().users[0]
        val i = Intent(ApplicationProvider.getApplicationContext(), AuthorDetailActivity::class.java)
                .putExtra(AuthorDetailActivity.modeExtra, 22).putExtra(AuthorDetailActivity.userBeanExtra, user)
        ctl = start(AuthorDetailActivity::class.java, i)
        await { list.count() == rows }
    }

    @Test
    fun serverAuthorHeaderAndWorks() {
        server(1, 2)
        assertEquals("Lena Moves", label(R.id.name))
        assertEquals("Dance every day,", label(R.id.desc))
        assertEquals("Followed", label(R.id.follow))
        assertEquals(2, list.count())
    }

    @Test
    fun scrollingShakesFollowAndPagesByItemOffset() {
        server(4, 20)
        assertTrue(!act.followShaken)
        // A scroll far past the end reaches the last row. That starts the follow-button shake and
        // asks for the next page.
        list.scrollBy(0, 100000)
        // this host runs animators to their end at once; the flag marks that the shake was started
        assertTrue(act.followShaken)
        await { list.count() > 20 }
        idle(500)
        // After 500 ms more the list holds exactly 21, so the next page added one row and no
        // further page was loaded.
        assertEquals(21, list.count())
    }

    @Test
    fun pullToRefreshReloadsFromTheStart() {
        server(4, 20)
        list.scrollBy(0, 100000)
        await { list.count() == 21 }
        pull(act.findViewById(R.id.swip_refresh))
        // the user scrolls back up while the refresh is pending
        list.scrollBy(0, -1000)
        // The refresh replaces the 21 rows with the first page of 20.
        await { list.count() == 20 }
        list.scrollToPosition(0)
        await { list.findViewHolderForAdapterPosition(0) != null }
        idle(500)
        // Returning to the top and idling must not load another page, so the count stays 20.
        assertEquals(20, list.count())
    }

    @Test
    fun followAndUnfollowTheAuthor() {
        server(2, 2)
        val button = act.findViewById<View>(R.id.follow)
        button.performClick()
        await { label(R.id.follow) == "Followed" }
        // The served state records the author id as followed, and after the second click as no
        // longer followed.
        assertTrue(served.follows.contains(2))
        button.performClick()
        await { label(R.id.follow) == "+ Follow" }
        assertTrue(!served.follows.contains(2))
    }

    @Test
    fun tappingAWorkOpensThePager() {
        server(1, 2)
        list.row(1).findViewById<View>(R.id.thumbImage).performClick()
        val intent = started(act)
        assertEquals(ItemListActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra(ItemListActivity.positionKey, -1))
        // The flag passed on equals the mode the author screen was opened in: 21 here and 22 for a
        // searched user.
        assertEquals(21, intent.getIntExtra(ItemListActivity.flagKey, -1))
        val pager = start(ItemListActivity::class.java, intent).get()
        await { pager.findViewById<RecyclerView>(R.id.list)?.count() == 2 }
        assertEquals(2, pager.findViewById<RecyclerView>(R.id.list).count())
    }

    @Test
    fun nativeAdShowsAndLeavingRestoresOrientation() {
        server(1, 2)
        await { act.findViewById<View>(R.id.native_ad_container).visibility == View.VISIBLE }
        // While the native ad shows, the screen is locked against sensor rotation. Closing the ad
        // hides the container, and destroying the activity sets orientation back to unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, act.requestedOrientation)
        act.findViewById<View>(R.id.close).performClick()
        assertEquals(View.GONE, act.findViewById<View>(R.id.native_ad_container).visibility)
        ctl.pause().stop().destroy()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, act.requestedOrientation)
    }

    @Test
    fun bannerIsAddedOnceAndLeavingKeepsOrientation() {
        val ads = AdManager.getInstance()
        await { ads.getPlacementForPage(AuthorDetailActivity.adSlot) != null }
        // Turns isUseAdMob off on the shared AdManager singleton. The finally block turns it back
        // on so later tests see the default.
        ads.isUseAdMob = false
        try {
            server(1, 2)
            val box = act.findViewById<ViewGroup>(R.id.google_ad_container)
            await { box.childCount == 1 }
            (box.getChildAt(0) as AdView).adListener.onAdLoaded()
            assertEquals(1, box.childCount)
            // no native ad locked the orientation, so leaving must not ask for landscape
            ctl.pause().stop().destroy()
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, act.requestedOrientation)
        } finally {
            ads.isUseAdMob = true
        }
    }

    @Test
    fun tenTapsUnlockDebug() {
        server(1, 2)
        // Ten taps on the author icon.
        repeat(10) { act.findViewById<View>(R.id.icon).performClick() }
        await { toast() == "success" }
        assertTrue(AppConfig.shared.isDebug())
        val clip = act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text starts with the author's user name on its own line.
        assertTrue(clip.primaryClip!!.getItemAt(0).text.startsWith("lena.moves\n"))
    }

    @Test
    fun searchedUserHeaderWorksFollowAndRefresh() {
        searched("lena", 2)
        assertEquals("Lena Moves", label(R.id.name))
        assertEquals("12k followers", label(R.id.desc))
        act.findViewById<View>(R.id.follow).performClick()
        await { label(R.id.follow) == "Followed" }
        // A searched user's follow is recorded under a key made of platform and user name.
        assertTrue(served.mockFollows.contains("INSTAGRAM:lena.moves"))
        val swipe = act.findViewById<SwipeRefreshLayout>(R.id.swip_refresh)
        pull(swipe)
        // The refresh indicator shows right after the pull and clears once the reload has
        // finished.
        assertTrue(swipe.isRefreshing)
        await { !swipe.isRefreshing }
        list.row(0).findViewById<View>(R.id.thumbImage).performClick()
        val intent = started(act)
        assertEquals(22, intent.getIntExtra(ItemListActivity.flagKey, -1))
        val pager = start(ItemListActivity::class.java, intent).get()
        await { pager.findViewById<RecyclerView>(R.id.list)?.count() == 2 }
        assertEquals(2, pager.findViewById<RecyclerView>(R.id.list).count())
    }
}
