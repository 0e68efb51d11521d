/*
 * Tests SearchActivity end to end against the local StubServer. It covers hot words, saved
 * history, author search with follow and the author page, and video search with its ad row and
 * banner. It also covers the entry points from the Follow tab and the followed list. open() sets
 * the activity up and idles the main looper 100 ms so the first server answers can land. type()
 * fills the search box, clicks search and lets a frame pass. authorList() and videoTitles() then
 * read the two result lists.
 */
package com.valvavia.hot.video

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdView
import com.valvavia.hot.video.model.InsUserModel
import com.valvavia.hot.video.server.StubServer
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.view.activity.AuthorDetailActivity
import com.valvavia.hot.video.view.activity.FollowedActivity
import com.valvavia.hot.video.view.activity.PlayerActivity
import com.valvavia.hot.video.view.activity.SearchActivity
import com.valvavia.hot.video.view.fragment.AuthorSearchFragment
import com.video.download.status.chosen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private fun open() = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            .also { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }

    /**
     * setText alone does not search; in these tests the click on search_btn is what starts the
     * query.
     */
    private fun SearchActivity.type(key: String) {
        findViewById<EditText>(R.id.search_edit).setText(key)
        findViewById<View>(R.id.search_btn).performClick()
        // the author page is laid out in the next frame, as on a device
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }

    /**
     * Author results live in the AuthorSearchFragment's own view, so the list is found through the
     * fragment manager; first() throws if that fragment has not been added.
     */
    private fun SearchActivity.authorList() = supportFragmentManager.fragments.first { it is AuthorSearchFragment }
            .requireView().findViewById<RecyclerView>(R.id.list)

    /**
     * Reads every adapter position through laidOutRow and keeps only rows that have a title view,
     * so rows without one drop out of the result.
     */
    private fun SearchActivity.videoTitles(): List<String> {
        val list = findViewById<RecyclerView>(R.id.result_list)
        return (0 until list.adapter!!.itemCount).map { list.laidOutRow(it) }
                .mapNotNull { it.findViewById<TextView?>(R.id.title)?.text?.toString() }
    }

    @Test
    fun hotWordsFromServerSearchWhenTapped() {
        val activity = open()
        val chips = activity.findViewById<LinearLayout>(R.id.hot_list)
        waitFor { chips.childCount > 0 }
        assertEquals(View.VISIBLE, activity.hotContainer!!.visibility)
        assertEquals("dance", (chips.getChildAt(0) as TextView).text.toString())
        // Ten chips are expected, with "dance" first and "funny cats" second. Tapping one copies
        // its word into the search box and shows the result layout.
        assertEquals(10, chips.childCount)
        chips.getChildAt(1).performClick()
        assertEquals("funny cats", activity.findViewById<EditText>(R.id.search_edit).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.result_layout).visibility)
    }

    @Test
    fun historyKeepsSearchesAndRepeatsOnTap() {
        // The search is made in one activity and read back from the history of a fresh one, so
        // history must outlive the activity that wrote it.
        open().type("goat")
        val again = open()
        val history = again.findViewById<RecyclerView>(R.id.history_list)
        val entry = history.laidOutRow(0) as TextView
        assertEquals("goat", entry.text.toString())
        entry.performClick()
        assertEquals("goat", again.findViewById<EditText>(R.id.search_edit).text.toString())
        // The tapped history entry runs the search again, so the server has recorded searches.
        assertTrue(StubServer.current!!.state.searches.isNotEmpty())
    }

    @Test
    fun authorSearchFollowAndAuthorPage() {
        val activity = open()
        activity.type("lena")
        val list = activity.authorList()
        waitFor { list.adapter?.itemCount == 1 }
        val row = list.laidOutRow(0)
        assertEquals("Lena Moves", row.findViewById<TextView>(R.id.nick_name).text.toString())
        val follow = row.findViewById<Button>(R.id.follow)
        follow.performClick()
        waitFor { follow.text == "Followed" }
        assertEquals("Followed", follow.text.toString())
        // The server records the follow under INSTAGRAM:lena.moves: the platform, a colon, then
        // the username.
        assertTrue(StubServer.current!!.state.mockFollows.contains("INSTAGRAM:lena.moves"))

        row.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(AuthorDetailActivity::class.java.name, page.component!!.className)
        // The search passes mode 22 and the serialized UsersBean to the author page.
        assertEquals(22, page.getIntExtra(AuthorDetailActivity.modeExtra, 0))
        val user = page.getSerializableExtra(AuthorDetailActivity.userBeanExtra) as InsUserModel.UsersBean
        assertEquals("lena.moves", user.user.username)
        val author = Robolectric.buildActivity(AuthorDetailActivity::class.java, page).setup().get()
        waitFor { author.mediaList.size == 2 }   // lena.moves' posts, through the timeline query
        assertEquals(2, author.recyclerView!!.adapter!!.itemCount)
    }

    @Test
    fun failedAuthorSearchStopsTheSpinner() {
        val activity = open()
        activity.type("lena")
        waitFor { activity.authorList().adapter?.itemCount == 1 }
        // Stopping the server makes the second search fail; the test then checks that the failure
        // still clears the SwipeRefreshLayout spinner around the author list.
        StubServer.current!!.stop()
        activity.type("sky")
        val refresh = activity.authorList().parent as SwipeRefreshLayout
        waitFor { !refresh.isRefreshing }
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun videoSearchListsResolvedVideosAndOpensPlayer() {
        val activity = open()
        activity.type("dance")
        waitFor { activity.findViewById<View>(R.id.search_progress).visibility == View.GONE }
        assertEquals(setOf("Dance battle", "Funny dance fails"), activity.videoTitles().toSet())
        // Every non-ad result must be verified and have a URL ending in -480.mp4, so search
        // results are resolved to media files before they are listed.
        assertTrue(activity.resultList.filter { it.type != "ad" }.all { it.isIs_verified && it.url!!.endsWith("-480.mp4") })

        activity.findViewById<RecyclerView>(R.id.result_list).laidOutRow(0).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
    }

    @Test
    fun followTabSearchBoxOpensSearchWithAdRow() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until AdManager holds a reload entry for search before opening it, so the result
        // list gets an ad row. Two videos plus the ad make three items, with the ad at position 2.
        waitFor { com.valvavia.hot.video.utils.AdManager.getInstance().reloadMap.containsKey("search") }
        main.findViewById<View>(R.id.edittext).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)

        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        search.type("dance")
        val list = search.findViewById<RecyclerView>(R.id.result_list)
        waitFor { list.adapter!!.itemCount == 3 }
        assertEquals(View.VISIBLE, list.laidOutRow(2).findViewById<View>(R.id.native_ad_call_to_action).visibility)
    }

    @Test
    fun refreshedBannerStaysInItsBoxWhileNoResults() {
        val ads = AdManager.getInstance()
        waitFor { ads.getPlacementForPage("search") != null }
        // AdManager is a shared instance, so AdMob use is switched off here and restored in
        // finally for the tests that follow.
        ads.isUseAdMob = false
        try {
            val box = open().findViewById<ViewGroup>(R.id.google_ad_container)
            waitFor { box.childCount == 1 }
            // the banner's auto-refresh reports a second load
            (box.getChildAt(0) as AdView).adListener.onAdLoaded()
            // A second load report must not add another AdView; the box keeps exactly one child.
            assertEquals(1, box.childCount)
        } finally {
            ads.isUseAdMob = true
        }
    }

    @Test
    fun exploreOnTheFollowedListOpensSearch() {
        val followed = Robolectric.buildActivity(FollowedActivity::class.java).setup().get()
        // On the followed list, the retry button opens search.
        followed.findViewById<View>(R.id.retry).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(followed).nextStartedActivity.component!!.className)
    }
}
