/*
 * Tests the coin-draw product screens of ProductActivity, whose pages live in a NavHostFragment.
 * host, page and destination are getters re-read on every use, so after each navigation they point
 * at the current fragment and destination id. view(), text(), rows() and row() look ids up only
 * inside the current page's view. tap() clicks and then idles the main looper so the click's
 * navigation has run before the next assertion. Tests set server data such as coins or seeded
 * orders on state before open(), then read state back to see what the server recorded.
 */
package com.valvavia.hot.video

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.view.activity.ProductActivity
import com.valvavia.hot.video.view.fragment.ForYouFragment
import com.valvavia.hot.video.view.fragment.HistoryOrderFragment
import com.valvavia.hot.video.view.fragment.IntroductionFragment
import com.valvavia.hot.video.view.fragment.ProductDetailFragment
import com.video.download.status.chosen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp") // a phone's height: the detail page's two lists share what its header leaves
class ProductTest : ScreenTest() {
    private lateinit var activity: ProductActivity
    /**
     * A getter rather than a stored value, because activity is reassigned by open() and by the
     * first test's own start.
     */
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * The host's primary navigation fragment is the page now shown, so the value changes after
     * every navigate or back press.
     */
    private val page: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!
    private val destination get() = host.navController.currentDestination!!.id

    private fun open() { activity = start(ProductActivity::class.java).get() }
    private fun view(id: Int): View = page.requireView().findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun rows(id: Int): RecyclerView = view(id) as RecyclerView
    private fun row(list: Int, i: Int, id: Int): View = rows(list).getChildAt(i).findViewById(id)
    /**
     * Waits until the page has a view, the adapter reports exactly n items and at least one row is
     * attached. Only then can row(list, 0, ...) read a child, since the item count can be right
     * before any row is laid out.
     */
    private fun waitRows(id: Int, n: Int) = waitFor("condition") { page.view != null && rows(id).adapter?.itemCount == n && rows(id).childCount > 0 }
    private fun tap(v: View) { v.performClick(); shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Builds one order record in the shape state.orders holds: the given product and period ids,
     * period index 3, two participations, prize status WAIT, and an empty image and award number.
     */
    private fun order(productId: Int, periodId: Int) = mapOf("productId" to productId, "productName" to "Phone 13", "imageDesc" to "",
            "showType" to "iphone", "periodId" to periodId, "periodIndex" to 3, "participateTimes" to 2, "prizeStatus" to "WAIT",
            "awardNumber" to "", "createTime" to 1L)

    @Test
    fun freeCashOpensProductListFromServer() {
        rated()
        val main = start(MainActivity::class.java).get()
        // Clicks free_cash inside the ForYouFragment of a real MainActivity and starts
        // ProductActivity from the intent that click produced, so the path from home is covered
        // rather than a direct start.
        main.supportFragmentManager.fragments.filterIsInstance<ForYouFragment>().first().requireView().findViewById<View>(R.id.free_cash).performClick()
        activity = start(ProductActivity::class.java, shadowOf(main).nextStartedActivity).get()
        assertEquals(R.id.productListFragment, destination)
        waitRows(R.id.list, 2)
        assertEquals("Phone 13", (row(R.id.list, 0, R.id.name) as TextView).text)
        assertEquals("100 coins", (row(R.id.list, 0, R.id.price) as TextView).text)
        assertEquals("12/50", (row(R.id.list, 0, R.id.progress) as TextView).text)
        // The banner tap must open a popup containing the how_to_earn_text view.
        view(R.id.banner).performClick()
        assertTrue(popupWith(R.id.how_to_earn_text).isShown)
    }

    @Test
    fun detailOfPeriodOrdersWithCoinsAndGoesBack() {
        // 250 coins cover one join. Afterwards the balance is 150, so a join costs 100 (250 - 100
        // = 150), the same as the "100 coins" price on the list row.
        state.coins = 250
        open()
        waitRows(R.id.list, 2)
        tap(rows(R.id.list).getChildAt(0))
        assertEquals(R.id.productDetailFragment, destination)
        waitFor("condition") { text(R.id.period) == "Period 3" }
        assertEquals("Phone 13", text(R.id.name))
        waitRows(R.id.award_list, 2)
        assertEquals("10000017", (row(R.id.award_list, 0, R.id.times) as TextView).text)
        view(R.id.join).performClick()
        // A join moves progress from 12/50 to 13/50 and adds one order row; both are waited for
        // because they arrive through server calls.
        waitFor("condition") { text(R.id.progress) == "13/50" && rows(R.id.order_list).adapter?.itemCount == 1 }
        assertEquals(150, state.coins)
        assertEquals(11, state.orders.single()["periodId"])
        assertEquals("1", (row(R.id.order_list, 0, R.id.ids) as TextView).text)
        // coins short: the server's refusal is shown and nothing is spent
        state.coins = 50
        view(R.id.join).performClick()
        waitFor("condition") { toast() == "Not enough coins" }
        assertEquals(1, state.orders.size)
        tap(view(R.id.back))
        assertEquals(R.id.productListFragment, destination)
    }

    @Test
    fun awardHistoryNumberOpensThatPeriod() {
        open()
        waitRows(R.id.list, 2)
        tap(rows(R.id.list).getChildAt(0))
        waitRows(R.id.award_list, 2)
        // Tapping an award-history number reopens the detail page with that row's period id (10)
        // and the same product id (1) in the fragment arguments.
        tap(row(R.id.award_list, 0, R.id.number))
        assertEquals("10", (page as ProductDetailFragment).arguments!!.getString(ProductDetailFragment.periodIdKey()))
        assertEquals("1", page.arguments!!.getString(ProductDetailFragment.productIdKey()))
    }

    @Test
    fun myOrdersWithDetailAndBuyAgain() {
        // One seeded order, for product 2 and period 21, makes the history list non-empty, so the
        // empty view must be GONE.
        state.orders.add(order(2, 21))
        open()
        tap(view(R.id.history))
        assertEquals(R.id.historyOrderFragment, destination)
        waitRows(R.id.list, 1)
        assertEquals(View.GONE, view(R.id.empty).visibility)
        assertEquals("Phone 13", (row(R.id.list, 0, R.id.name) as TextView).text)
        tap(row(R.id.list, 0, R.id.detail))
        assertEquals("21", page.arguments!!.getString(ProductDetailFragment.periodIdKey()))
        // The order's detail page loads period 21, whose name view reads "5000 coins".
        waitFor("condition") { text(R.id.name) == "5000 coins" }
        activity.onBackPressed(); shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.historyOrderFragment, destination)
        waitRows(R.id.list, 1)
        tap(row(R.id.list, 0, R.id.buy_again))
        // Buy again passes period id "0" rather than the order's 21, and the page then shows
        // Period 7.
        assertEquals("0", page.arguments!!.getString(ProductDetailFragment.periodIdKey()))
        waitFor("condition") { text(R.id.period) == "Period 7" }
    }

    @Test
    fun noOrdersYetJoinNowOpensFirstProduct() {
        open()
        tap(view(R.id.history))
        // The test waits for both the empty view and the page's firstProductId before tapping join
        // now, which opens that product's detail.
        waitFor("condition") { view(R.id.empty).visibility == View.VISIBLE && (page as HistoryOrderFragment).firstProductId != null }
        tap(view(R.id.join_now))
        assertEquals(R.id.productDetailFragment, destination)
        waitFor("condition") { text(R.id.name) == "Phone 13" }
    }

    @Test
    fun rulesPageFeedbackWinCashAndEarnMore() {
        open()
        tap(view(R.id.rules))
        assertEquals(R.id.introductionFragment, destination)
        view(R.id.contact_us).performClick()
        // Submitting with the field still empty must show the empty_feedback toast and keep the
        // popup open, since popupWith finds it again afterwards.
        popupClick(R.id.submit)
        waitFor("condition") { toast() == RuntimeEnvironment.getApplication().getString(R.string.empty_feedback) }
        val feedback = popupWith(R.id.feedback_text)
        feedback.findViewById<EditText>(R.id.feedback_text).setText("when is the draw?")
        popupClick(R.id.submit)
        // With text entered, submit closes the popup.
        assertFalse(feedback.isShown)
        waitFor("condition") { (page as IntroductionFragment).firstProductId != null }
        tap(view(R.id.win_cash))
        assertEquals(R.id.productDetailFragment, destination)
        assertEquals("1", page.arguments!!.getString(ProductDetailFragment.productIdKey()))
        activity.onBackPressed(); shadowOf(Looper.getMainLooper()).idle()
        view(R.id.earn_more).performClick()
        // earn_more finishes ProductActivity instead of navigating inside it.
        assertTrue(activity.isFinishing)
    }
}
