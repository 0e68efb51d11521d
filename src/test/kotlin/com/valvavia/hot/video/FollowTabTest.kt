/*
 * Robolectric tests drive MainActivity's Follow tab and the followed-authors screen against
 * StubServer, whose shared state (follows, likes, coins) each test edits before or during a run
 * and then checks. The top-level helpers are shared with other tests in the package. await pumps
 * the main looper with real sleeps so io-thread answers can land, and the small extensions read
 * list sizes, rows, texts, toasts and started activities. Each test calls open first to start
 * MainActivity and find its FollowTabFragment. page, list, pager and tabView look up views inside
 * that fragment, so calling them before open throws.
 */
package com.valvavia.hot.video

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hwangjr.rxbus.RxBus
import com.valvavia.hot.video.server.StubServer
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.view.CoinLodingView
import com.valvavia.hot.video.view.activity.AuthorDetailActivity
import com.valvavia.hot.video.view.activity.FollowedActivity
import com.valvavia.hot.video.view.activity.SearchActivity
import com.valvavia.hot.video.view.fragment.FollowFragment
import com.valvavia.hot.video.view.fragment.FollowTabFragment
import com.valvavia.hot.video.view.fragment.LikedVideoFragment
import com.video.download.status.chosen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * StubServer.current is read with !!, so this throws when no server is running. Tests mutate the
 * returned state to change what the next request is answered with.
 */
internal val served get() = StubServer.current!!.state

/** Runs the main looper (and its clock) until cond holds (io-thread answers need real time); fails after ~5 s. */
internal fun await(cond: () -> Boolean) {
    // The condition is checked right after the looper runs, so work an io thread posted during the
    // previous sleep is handled before the check. The sleep gives background threads real time
    // that the looper's own clock does not.
    for (i in 0 until 100) {
        idle(20)
        if (cond()) return
        Thread.sleep(30)
    }
    throw AssertionError("condition not met")
}

/**
 * Returns -1 when no adapter is set yet, so a wait for a count of 0 is not met before the list is
 * bound.
 */
internal fun RecyclerView.count() = adapter?.itemCount ?: -1
/**
 * Only laid-out rows have a view holder, so !! throws for a position that is off screen or not yet
 * bound. This is why tests scroll to a row before reading it.
 */
internal fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView
internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
internal fun toast(): String? = ShadowToast.getTextOfLatestToast()
internal fun started(a: Activity) = shadowOf(a).nextStartedActivity

/** The pull-to-refresh listener the app attached, as a pull would call it. */
internal fun pull(s: SwipeRefreshLayout) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(s) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

@RunWith(RobolectricTestRunner::class)
class FollowTabTest : AppTest() {
    private lateinit var main: MainActivity
    private lateinit var tab: FollowTabFragment

    private fun open() {
        main = start(MainActivity::class.java).get()
        // single throws unless exactly one FollowTabFragment is attached to the activity.
        tab = main.supportFragmentManager.fragments.filterIsInstance<FollowTabFragment>().single()
    }

    // Pages are picked by fragment type from the child manager, not by pager order. Index 0 means
    // the FollowFragment and any other index means the LikedVideoFragment.
    private fun page(i: Int): Fragment = tab.childFragmentManager.fragments
            .first { if (i == 0) it is FollowFragment else it is LikedVideoFragment }
    private fun list(i: Int) = page(i).view!!.findViewById<RecyclerView>(R.id.list)
    private val pager get() = tab.view!!.findViewById<ViewPager>(R.id.viewpager)
    private fun tabView(i: Int) = tab.view!!.findViewById<TabLayout>(R.id.navigation_view).getTabAt(i)!!.customView!!

    @Test
    fun followTabShowsFollowedVideosAndLikes() {
        open()
        // With the server's starting state, the Follow page gets two videos and the Like page gets
        // one. Both lists are awaited before anything is asserted.
        await { list(0).count() == 2 && list(1).count() == 1 }
        assertEquals(listOf("Follow", "Like"), (0..1).map { tabView(it).text(R.id.title) })
        assertEquals(2, list(0).count())
        assertEquals(1, list(1).count())
        // first shown: BaseFragment's one-time init and first-screen event under the page name
        assertTrue(ShadowLog.getLogsForTag("follow_tab").isEmpty())
        // This selects the Like page for the first time. The log check before it shows that
        // nothing was logged under the tag until then.
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        idle(50)
        // Only lines starting with onFragmentFirst are kept, so other lines under the tag don't
        // matter. A single entry shows the first-visible hook ran exactly once.
        assertEquals(listOf("onFragmentFirstVisible: "), ShadowLog.getLogsForTag("follow_tab").map { it.msg }.filter { it.startsWith("onFragmentFirst") })
    }

    @Test
    fun tabTapSelectsAndDoubleTapDoesNothing() {
        open()
        tabView(1).performClick()
        idle(300)
        Thread.sleep(250)   // the listener times taps by the wall clock: the user's pause before the next tap
        assertEquals(1, pager.currentItem)
        // Two taps on Follow with no pause between them count as a double tap, and the pager stays
        // on Like.
        tabView(0).performClick()
        tabView(0).performClick()
        idle(300)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun busTagsReachTheFollowPages() {
        open()
        await { list(0).count() == 2 && list(1).count() == 1 }
        // Because 101 is liked before the post, the reload that SHOW_LIKE starts answers two liked
        // videos. The post must also move the pager to Like.
        served.likes.add(101)
        RxBus.get().post("SHOW_LIKE", "x")
        await { list(1).count() == 2 }
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertEquals(1, pager.currentItem)

        // With follows cleared, the reload after svww answers nothing, the Follow page shows its
        // empty view, and the pager returns to page 0.
        served.follows.clear()
        RxBus.get().post("svww", "x")
        // the reload's empty answer has arrived once the empty view shows
        await { list(0).count() == 0 && page(0).view!!.findViewById<View>(R.id.empty).visibility == View.VISIBLE }
        assertEquals(0, pager.currentItem)
        // Following author 2 again and posting fsfws reloads the Follow list with two videos.
        served.follows.add(2)
        RxBus.get().post("fsfws", "x")
        await { list(0).count() == 2 }
        assertEquals(2, list(0).count())

        // After cwffsfs, the Like page's coin view ends up hidden.
        RxBus.get().post("cwffsfs", "x")
        idle(50)
        assertEquals(View.GONE, page(1).view!!.findViewById<View>(R.id.coin_view).visibility)
    }

    @Test
    fun likedListPagesOnScrollAndUpGoesBackToTop() {
        // The Like list starts with 1 video, plus 20 here gives 21. The first page holds 20 rows,
        // and scrolling to row 19 and nudging makes the list ask for the 21st.
        served.likes.addAll(201..220)
        open()
        await { list(1).count() == 20 }
        val l = list(1)
        l.scrollToPosition(19)
        idle(50)
        l.smoothScrollBy(0, 10)
        await { l.count() == 21 }
        val up = page(1).view!!.findViewById<View>(R.id.up)
        // A small upward scroll shows the up button. A tap on it goes back to the top and hides
        // the button, which is checked right after the click without idling.
        l.scrollBy(0, -30)
        assertEquals(View.VISIBLE, up.visibility)
        up.performClick()
        assertEquals(View.INVISIBLE, up.visibility)
    }

    @Test
    fun likedAdRowWithoutALoadedAdTakesNoRoom() {
        // Liking 104 gives the Like list two rows. The test then gives row 0 a placement with no
        // loaded ad.
        served.likes.add(104)
        open()
        await { list(1).count() == 2 }
        // the ad row's placement has no ad loaded: the row is hidden and takes no height
        (page(1) as LikedVideoFragment).data!![0].placement = "none"
        // Only row 0 is rebound, so its holder reads the changed placement.
        list(1).adapter!!.notifyItemChanged(0)
        idle(50)
        assertEquals(0, list(1).row(0).height)
    }

    @Test
    fun tenWatchedLikesEarnTheCoinReward() {
        // Twenty extra likes guarantee that at least ten rows can be played one after another.
        served.likes.addAll(201..220)
        open()
        await { list(1).count() == 20 }
        val coin = page(1).view!!.findViewById<CoinLodingView>(R.id.coin_view)
        // Before any video is watched, a tap on the coin only shows the hint toast.
        coin.performClick()
        idle(50)
        assertTrue(ShadowToast.showedToast("Watch 10 works to earn coin rewards"))
        val l = list(1)
        // Each of the first ten rows is played through its player's second child. Progress must
        // reach (i+1)/10 after row i, for example 0.3 after the third play and 1.0 after the
        // tenth.
        for (i in 0 until 10) {
            l.scrollToPosition(i)
            idle(50)
            (l.row(i).findViewById<ViewGroup>(R.id.player).getChildAt(1)).performClick()
            // watched before scrolling on: a first play may wait for its url's refresh (an io answer), and a row scrolled past is reused
            await { coin.progress >= (i + 1) / 10f }
        }
        // The coin count is taken before the reward tap, so any later increase can only come from
        // the reward request.
        val coins = served.coins
        coin.performClick()
        await { served.coins > coins }
        // The hint toast stays the latest toast until the reward answer arrives, so the test waits
        // for a toast starting with "+".
        await { toast()!!.startsWith("+") }
        assertEquals("+15 coins", toast())
    }

    // Robolectric records activity starts without launching them. The test therefore starts
    // FollowedActivity itself, using the intent the followed button made main start.
    private fun followedList(): Pair<Activity, RecyclerView> {
        open()
        tab.view!!.findViewById<View>(R.id.followed).performClick()
        val act = start(FollowedActivity::class.java, started(main)).get()
        return act to act.findViewById(R.id.list)
    }

    @Test
    fun followedListAppendsPagesAndRefreshesFromStart() {
        // At the start one author is followed. Adding author 2 and scrolling appends a second row;
        // adding author 3 and pulling reloads the list from the start with three rows.
        val (act, list) = followedList()
        await { list.count() == 1 }
        served.follows.add(2)
        list.smoothScrollBy(0, 10)
        await { list.count() == 2 }
        assertEquals(listOf("Lena Moves", "Funny Farm"), (0..1).map { list.row(it).text(R.id.nick_name) })
        served.follows.add(3)
        pull(act.findViewById(R.id.swip_refresh))
        await { list.count() == 3 }
        assertEquals(3, list.count())
    }

    @Test
    fun nothingFollowedShowsRecommendationsWithAdRowAndExplore() {
        served.follows.clear()
        // The "follow" native ads are awaited before opening, so the recommendation list can fill
        // its ad row at position 1.
        await { AdManager.getInstance().getNativeAdsManager("follow")?.isLoaded == true }
        val (act, list) = followedList()
        // With nothing followed, the screen shows the no-data view over five recommended rows.
        await { list.count() == 5 }
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.no_data).visibility)
        val ad = list.row(1)
        assertEquals(View.VISIBLE, ad.visibility)
        assertTrue(ad.text(R.id.native_ad_title).isNotEmpty())
        // The retry button on the empty screen opens SearchActivity.
        act.findViewById<View>(R.id.retry).performClick()
        assertEquals(SearchActivity::class.java.name, started(act).component!!.className)
    }

    @Test
    fun followUnfollowAndAuthorTapInTheList() {
        served.follows.clear()
        val (act, list) = followedList()
        await { list.count() == 5 }
        val row = list.row(0)
        // Row 0 is author 1. Each follow tap flips both the button text and the server's follow
        // set.
        row.findViewById<View>(R.id.follow).performClick()
        await { row.text(R.id.follow) == "Followed" }
        assertTrue(served.follows.contains(1))
        row.findViewById<View>(R.id.follow).performClick()
        await { row.text(R.id.follow) == "+ Follow" }
        assertTrue(served.follows.isEmpty())

        // The msg button opens AuthorDetailActivity, passing mode 21 and the row's user id 1.
        row.findViewById<View>(R.id.msg).performClick()
        val intent = started(act)
        assertEquals(AuthorDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(21, intent.getIntExtra(AuthorDetailActivity.modeExtra, 0))
        assertEquals(1, intent.getIntExtra(AuthorDetailActivity.userIdExtra, 0))
    }
}
