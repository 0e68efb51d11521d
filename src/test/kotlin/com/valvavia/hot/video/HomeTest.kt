/*
 * Robolectric tests cover MainActivity's shell: tab switches and the events they log, bus tags
 * that move the pager or act on the tabs, activity results, the rate prompt, the share reward,
 * double back to exit, shortcut pinning, and the lifecycle flags written to preferences. They use
 * AppTest's start, idle, settle and waitFor, along with Seen, whose props(name) gives the
 * properties of events logged under that name. prefs is the default SpUtils store. Tests write it
 * before starting the activity to pick a branch, and read it afterwards to check what was stored.
 */
package com.valvavia.hot.video

import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.hwangjr.rxbus.RxBus
import com.valvavia.hot.video.server.StubServer
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.view.SampleCoverVideo
import com.valvavia.hot.video.view.activity.DownloadActivity
import com.video.download.status.chosen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    private val prefs get() = SpUtils.getDefault()

    private fun main() = start(MainActivity::class.java).get()

    /**
     * True only if the latest popup window is showing and contains the given view id. It is false
     * when no popup has been shown at all.
     */
    private fun latestPopupHas(id: Int) =
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.let { it.isShowing && it.contentView.findViewById<View>(id) != null } == true

    /**
     * A depth-first walk that collects every SampleCoverVideo. A player's own children are not
     * searched.
     */
    private fun players(v: View): List<SampleCoverVideo> =
            if (v is SampleCoverVideo) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { players(v.getChildAt(it)) } else emptyList()

    @Test
    fun tabTapSwitchesPageAndLogsClickAndPageView() {
        // Seen is started before the activity, so events logged during startup are captured.
        Seen.start()
        val main = main()
        val tabs = main.findViewById<TabLayout>(R.id.home_tab)
        tabs.getTabAt(2)!!.customView!!.performClick()
        idle()
        assertEquals(2, main.viewPager!!.currentItem)
        assertTrue(tabs.getTabAt(2)!!.isSelected)
        // The click on tab 2 must log a wallet element click with REDIRECT and a page view for
        // play.
        waitFor("tab events") {
            Seen.props("element_click").any { it.optString("element_name") == "wallet" && it.optString("action_type") == "REDIRECT" } &&
                    Seen.props("page_view").any { it.optString("page_url") == "play" }
        }
    }

    @Test
    fun busEventsSwitchTabsPlayGuideAndShowCoinTip() {
        rated()
        val main = main()
        // The payload decides the page: with "43" the pager moves to 1, and with "2" it moves to 0
        // and shows the play guide popup.
        RxBus.get().post("SHOW_ACTION", "43"); idle()
        assertEquals(1, main.viewPager!!.currentItem)
        // animator frames (the 30 s coin fill, the guide's 1 s play) follow the looper's clock here instead of running
        // ahead of it: ahead, they pass the guide's 500 ms delay, or end the guide before it is seen
        ShadowChoreographer.setPaused(true)
        RxBus.get().post("SHOW_ACTION", "2"); idle(600)
        assertEquals(0, main.viewPager!!.currentItem)
        assertTrue(popupWith(R.id.play_animation).isShown)
        ShadowChoreographer.setPaused(false); idle(15)   // the frame already due by the clock runs; later ones run ahead again
        // Each tag is paired with the page expected after it. The tag is used as the assertion
        // message, so a failure names the tag.
        for ((tag, page) in listOf("svww" to 1, "SHOW_LIKE" to 1, "sfwvsd" to 2, "sgws" to 2, "wfdcs" to 0)) {
            RxBus.get().post(tag, "1"); idle()
            assertEquals(tag, page, main.viewPager!!.currentItem)
        }
        // The rest only act on the tabs' fragments; none may throw.
        for (tag in listOf("wfdgsd", "wfsgds", "HIDE_RIGHT", "fsfws", "fsfsgsd", "fwvs")) { RxBus.get().post(tag, "1"); idle() }
        // With this payload the tip popup mentions the upper limit. Tapping OK closes the popup
        // and leaves the window alpha at 1.
        RxBus.get().post("cwffsfs", "3600000"); idle()
        val tip = main.getTipPopup()!!
        assertTrue(tip.isShowing)
        assertTrue(tip.contentView.findViewById<TextView>(R.id.buy_number_et).text.contains("upper limit"))
        tip.contentView.findViewById<View>(R.id.ok).performClick()
        assertFalse(tip.isShowing)
        assertEquals(1f, main.window.attributes.alpha)
    }

    @Test
    fun resultOf2323PlaysTheCategoryAnimationOnceCategoriesLoaded() {
        val main = main()
        settle()
        val request = Intent(main, DownloadActivity::class.java)
        // Request code 2323, answered with extra_tag 1, must show the category animation popup.
        // settle runs first so categories have loaded.
        main.startActivityForResult(request, 2323)
        shadowOf(main).receiveResult(request, 0, Intent().putExtra("extra_tag", 1))
        assertTrue(latestPopupHas(R.id.play_animation))
    }

    @Test
    fun secondPlayedVideoShowsRatePromptAndLowRatingSendsFeedback() {
        // Clearing the rated flag lets the prompt appear after the second video plays.
        prefs.putBoolean(AppConfig.Keys.getRatedKey(), false, true)
        settle()
        Seen.start()
        val main = main()
        waitFor("for-you players") { players(main.window.decorView).size >= 2 }
        // The start icons of two videos in the For You list.
        for ((n, p) in players(main.window.decorView).take(2).withIndex()) {
            (0 until p.childCount).map(p::getChildAt).first { it is ImageView }.performClick()
            // played before the next tap: a first play waits for its url's refresh (an io answer)
            waitFor("play ${n + 1}") { Seen.props("video_play").count { it.optString("stage") == "prepared" } > n }
        }
        idle(2100)
        val popup = main.ratePopup!!
        assertTrue(popup.isShowing)
        val v = popup.contentView
        // Rating two stars and tapping rate reveals the feedback field instead of closing. A
        // second tap, with text entered, closes the popup and marks the app as rated.
        v.findViewById<View>(R.id.star2).performClick()
        v.findViewById<View>(R.id.rate_btn).performClick()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.feed_et).visibility)
        v.findViewById<EditText>(R.id.feed_et).setText("too slow")
        v.findViewById<View>(R.id.rate_btn).performClick()
        assertFalse(popup.isShowing)
        assertTrue(prefs.getBoolean(AppConfig.Keys.getRatedKey(), false))
    }

    @Test
    fun sharedVideoEarnsTheShareRewardOnReturnOnce() {
        val c = start(MainActivity::class.java)
        // After sharetask is posted, a pause and resume act as the return from sharing. A second
        // return must not send a second /v1/task/share request.
        RxBus.get().post("sharetask", 2); idle()
        c.pause().resume()
        waitFor("share reward") { c.get().shareRewarded }
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("coins"))
        c.pause().resume(); idle()
        assertEquals(1, StubServer.current!!.state.requests.count { it.endsWith("/v1/task/share") })
    }

    @Test
    fun backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        val main = main()
        // The first press only warns. After 2100 ms that press has lapsed, so the next press warns
        // again, and the third press, within the window, finishes the activity.
        main.onBackPressed()
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast())
        idle(2100)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun firstLaunchPinsTheAppShortcut() {
        // With hasShortCut false, launching pins one shortcut whose id is the app name, then sets
        // the flag so the next launch skips pinning.
        prefs.putBoolean("hasShortCut", false, true)
        val main = main()
        val pinned = main.getSystemService(ShortcutManager::class.java).pinnedShortcuts
        assertEquals(listOf(main.getString(R.string.app_name)), pinned.map { it.id })
        assertTrue(prefs.getBoolean("hasShortCut", false))
    }

    @Test
    fun closingDownloadsReturnsToForYou() {
        val main = main()
        main.findViewById<TabLayout>(R.id.home_tab).getTabAt(2)!!.customView!!.performClick()
        // Downloads is opened for a result from the Wallet tab. Its tip tap returns
        // rateResultCode, and feeding that back moves the pager to For You.
        main.findViewById<View>(R.id.download).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val downloads = start(DownloadActivity::class.java, Intent(request.intent)).get()
        downloads.findViewById<View>(R.id.tip).performClick()
        assertEquals(MainActivity.rateResultCode, shadowOf(downloads).resultCode)
        shadowOf(main).callOnActivityResult(request.requestCode, shadowOf(downloads).resultCode, null)
        idle()
        assertEquals(0, main.viewPager!!.currentItem)
    }

    @Test
    fun resumeHandsRootViewToAdsAndDestroyWritesExitFlags() {
        val c = start(MainActivity::class.java)
        // Resume hands the decor's root view to AdManager. Pause clears the foreground flag, and
        // destroy sets the exited and home-destroyed flags and resets the session count to 0.
        assertSame(c.get().window.decorView.rootView, AdManager.getInstance().view)
        c.pause()
        assertFalse(prefs.getBoolean(AppConfig.getForegroundKey(), true))
        c.stop().destroy()
        assertTrue(prefs.getBoolean(AppConfig.getAppExitedKey(), false))
        assertTrue(prefs.getBoolean(AppConfig.getHomeDestroyedKey(), false))
        assertEquals(0, prefs.getInt(AppConfig.getSessionCountKey(), -1))
    }
}
