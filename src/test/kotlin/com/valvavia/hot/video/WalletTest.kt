/*
 * Robolectric tests of MainActivity's wallet tab against StubServer, whose state a test sets
 * before building the screen and reads afterwards. WalletScreen marks the app rated, starts
 * MainActivity and finds the WalletFragment. It then blocks until the shown balance equals the
 * server's coins and the check-in day has left "Day 0". popupWith and popupClick reach popup
 * windows, which sit outside the activity's view tree, through the window roots the framework
 * keeps. The tests cover balance, check-in from both tabs, the countdown to the next day, surprise
 * missions, withdrawal with and without enough coins, and feedback pay.
 */
package com.valvavia.hot.video

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hwangjr.rxbus.RxBus
import com.valvavia.hot.video.server.StubServer
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.view.activity.ProductActivity
import com.valvavia.hot.video.view.fragment.ForYouFragment
import com.valvavia.hot.video.view.fragment.WalletFragment
import com.video.download.status.chosen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.LocalDate
import java.time.ZoneId

/** AppTest with the server's state at hand. */
abstract class ScreenTest : AppTest() {
    /**
     * The !! fails the test at once when StubServer.current is null.
     */
    val state get() = StubServer.current!!.state
}

/** MainActivity as the app starts it; its wallet tab once balance and progress arrived from the server. */
class WalletScreen(t: ScreenTest) {
    val state = t.state
    /**
     * rated() runs inside also, before start(), so the stored flag is in place when MainActivity
     * is created.
     */
    val main: MainActivity = t.also { it.rated() }.start(MainActivity::class.java).get()
    val wallet = main.supportFragmentManager.fragments.filterIsInstance<WalletFragment>().first()
    val root: View = wallet.requireView()

    init {
        // For example, with state.coins = 1500 the coins text must read "1500" before any test
        // step runs.
        waitFor("condition") { text(R.id.coins) == state.coins.toString() && text(R.id.check_in_day) != "Day 0" }
    }

    fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
    fun click(id: Int) = root.findViewById<View>(id).performClick()
    fun forYouCheckIn(): View = main.supportFragmentManager.fragments.filterIsInstance<ForYouFragment>().first().requireView().findViewById(R.id.check_in)
}

/** The shown popup that holds the view id (a later one-time hint may be the latest popup). */
fun popupWith(id: Int): View {
    // WindowManagerGlobal is a hidden framework class, so it is reached by reflection; its mViews
    // field lists the root view of every window added, popups included, in order of addition.
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
    // last picks the newest shown root that holds the id, and throws NoSuchElementException when
    // none does.
    return roots.filterIsInstance<View>().last { it.isShown && it.findViewById<View>(id) != null }
}
fun popupClick(id: Int) = popupWith(id).findViewById<View>(id).performClick()
/**
 * Epoch day in the JVM's default zone; tests store it in state.lastCheckIn to mark today as
 * checked in.
 */
fun today() = LocalDate.now().toEpochDay()

@RunWith(RobolectricTestRunner::class)
class WalletTest : ScreenTest() {

    @Test
    fun balanceAndCheckInStateComeFromServer() {
        state.coins = 1500
        val w = WalletScreen(this)
        assertEquals("1500", w.text(R.id.coins))
        // The expected text implies 1000 coins to the dollar, shown with two decimals: 1500 / 1000
        // = 1.50.
        assertEquals("≈ $1.50", w.text(R.id.cash))
        assertEquals("Day 1", w.text(R.id.check_in_day))
        assertEquals("+10", w.text(R.id.check_in_reward))
        assertEquals(View.GONE, w.root.findViewById<View>(R.id.daily_remain).visibility)
    }

    @Test
    fun checkInFromWalletPaysAndStartsCountdown() {
        val w = WalletScreen(this)
        val before = w.state.coins
        w.click(R.id.check_in)
        waitFor("condition") { w.text(R.id.coins) == (before + 10).toString() && w.text(R.id.daily_remain).startsWith("Ready in :") }
        assertEquals(1, w.state.checkInDay)
        assertEquals(before + 10, w.state.coins)
        assertEquals(View.GONE, w.forYouCheckIn().visibility)
        assertFalse(w.root.findViewById<View>(R.id.check_in).isEnabled)
        assertTrue(w.text(R.id.surprise_remain).startsWith("Ready in :"))
    }

    @Test
    fun checkInFromForYouShowsServerRefusal() {
        val w = WalletScreen(this)
        // Set after the screen has loaded, so the app still offers the check-in while the server
        // already counts today as done.
        w.state.lastCheckIn = today()
        w.forYouCheckIn().performClick()
        // this screen's own answer (its loading ends): a screen that an earlier test left on the bus sends its own
        // check-in, and its answer may show the same toast and hide this screen's entry first
        waitFor("condition") { toast() == "You have already checked in today" && w.forYouCheckIn().visibility == View.GONE
                && w.root.findViewById<View>(R.id.loading).visibility == View.GONE }
        assertEquals(2, w.main.findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertEquals(View.GONE, w.forYouCheckIn().visibility)
        assertEquals(View.GONE, w.root.findViewById<View>(R.id.loading).visibility)
    }

    @Test
    fun countdownEndsAtNextCheckInAndShowsNextDay() {
        // Day 4 is already done today, so the button starts disabled and the next day to show is
        // Day 5.
        state.apply { lastCheckIn = today(); checkInDay = 4 }
        val w = WalletScreen(this)
        assertFalse(w.root.findViewById<View>(R.id.check_in).isEnabled)
        // the server's day now ends 2.999 s from here; a wallet refresh reads its next check-in time
        val midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Worked example: at 23:00:00.000 local time, midnight is 3,600,000 ms away, so the shift
        // is 3,600,000 - 2999 = 3,597,001 ms.
        w.state.clockShift = midnight - System.currentTimeMillis() - 2999
        RxBus.get().post("fwvs", "2")
        // waitFor's 5 s limit leaves about 2 s beyond the 2.999 s until the server's next day.
        waitFor("next day") { w.text(R.id.check_in_day) == "Day 5" }
        assertEquals("+50", w.text(R.id.check_in_reward))
        assertEquals(View.GONE, w.root.findViewById<View>(R.id.daily_remain).visibility)
        assertTrue(w.root.findViewById<View>(R.id.check_in).isEnabled)
    }

    @Test
    fun surpriseMissionsListedAndShaken() {
        val w = WalletScreen(this)
        val list = w.wallet.surpriseMission!!
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.task_name).text.toString() }
        assertEquals(listOf("Daily check-in", "Watch videos to earn coins", "Send us feedback"), names)
        ShadowChoreographer.setPaused(true) // no frame may end the 1 s shake before it is seen
        RxBus.get().post("sgws", "2")
        // the clock moves too: a layout asked for meanwhile holds the bus's message until its (paused) frame runs
        runUntil { list.getChildAt(0).findViewById<View>(R.id.task_action).animation != null }
        assertEquals(2, w.main.findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertNotNull(list.getChildAt(0).findViewById<View>(R.id.task_action).animation)
    }

    @Test
    fun taskButtonsOpenTheirOwnTaskAfterOneLeaves() {
        val w = WalletScreen(this)
        val list = w.wallet.surpriseMission!!
        // Looks the row up by its name on every call, since a removed row shifts positions;
        // first() throws when no row has that name.
        fun action(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.task_name).text == name }.findViewById<View>(R.id.task_action)
        action("Daily check-in").performClick()
        // The check-in row leaves the list, going from three rows to two, before the feedback
        // button is pressed.
        waitFor("check-in row gone") { list.adapter!!.itemCount == 2 }
        action("Send us feedback").performClick()
        assertTrue(w.wallet.feedbackPopu?.isShowing == true)
    }

    @Test
    fun withdrawWithEnoughCoins() {
        state.coins = 2500
        val w = WalletScreen(this)
        w.click(R.id.withdraw)
        popupClick(R.id.confirm)
        val withdraw = popupWith(R.id.email)
        withdraw.findViewById<EditText>(R.id.email).setText("me@example.com")
        withdraw.findViewById<View>(R.id.submit).performClick()
        // The expected 500 means the withdrawal took 2000 of the 2500 coins.
        waitFor("condition") { w.text(R.id.coins) == "500" }
        assertEquals(1, w.state.withdrawals.size)
        assertEquals("me@example.com", w.state.withdrawals[0]["email"])
        assertEquals("Withdrawal submitted", toast())
        assertFalse(withdraw.isShown)
    }

    @Test
    fun withdrawWithoutEnoughCoinsAndCheckInOfferLuckyDraw() {
        state.coins = 300
        val w = WalletScreen(this)
        w.click(R.id.withdraw)
        popupClick(R.id.confirm)
        // 300 coins is too few, so confirm leads to the no-money popup instead of the email form.
        val noMoney = popupWith(R.id.no_money_text)
        assertEquals("You do not have enough coins to withdraw.", noMoney.findViewById<TextView>(R.id.no_money_text).text)
        popupClick(R.id.ok)
        assertFalse(noMoney.isShown)
        assertTrue(w.state.withdrawals.isEmpty())
        // after a check-in made while the home config is still loading, the no-money popup leads to the draw
        AdManager.getInstance().isLoading = true
        w.click(R.id.check_in)
        // The popup exists only after the check-in, so nomoneyPopu is polled until it is set.
        waitFor("condition") { w.wallet.nomoneyPopu != null }
        w.wallet.nomoneyPopu!!.contentView.findViewById<View>(R.id.go_product).performClick()
        // nextStartedActivity takes the intent that Robolectric recorded for the activity start
        // and removes it from the queue.
        assertEquals(ProductActivity::class.java.name, shadowOf(w.main).nextStartedActivity.component!!.className)
        assertFalse(w.wallet.nomoneyPopu!!.isShowing)
    }

    @Test
    fun feedbackRewardedOncePerHalfDayAndEmptyRefused() {
        val w = WalletScreen(this)
        val before = w.state.coins
        w.click(R.id.feedback)
        popupClick(R.id.submit)
        // An empty submit shows the empty-feedback toast and leaves the popup open for the text
        // set below.
        waitFor("condition") { toast() == RuntimeEnvironment.getApplication().getString(R.string.empty_feedback) }
        popupWith(R.id.feedback_text).findViewById<EditText>(R.id.feedback_text).setText("great app")
        popupClick(R.id.submit)
        // Paid feedback adds 20 coins to the balance read before the first submit.
        waitFor("condition") { w.text(R.id.coins) == (before + 20).toString() }
        assertEquals(1, w.state.adTasks.size)
        assertFalse(w.wallet.feedbackPopu!!.isShowing)
        // Once feedback is paid, the mission list drops from three rows to two.
        assertEquals(2, w.wallet.surpriseMission!!.adapter!!.itemCount)
        // a second feedback within 12 hours is thanked but not paid
        w.click(R.id.feedback)
        popupWith(R.id.feedback_text).findViewById<EditText>(R.id.feedback_text).setText("again")
        popupClick(R.id.submit)
        Thread.sleep(500)
        waitFor("condition") { toast() == "thanks for your feedback ~" }
        // One /v1/task/ad request in all means the second feedback sent no pay request, so the
        // 12-hour limit is applied before any request.
        assertEquals(1, w.state.requests.count { it.endsWith("/v1/task/ad") })
    }
}
