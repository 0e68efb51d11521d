/*
 * Drives a cold start in Robolectric. The landing activity is set up, and the main looper is
 * advanced six seconds of virtual time so its timed hand-over fires. The intent it started is then
 * used to build MainActivity. The test reads each tab's custom view title and checks that the home
 * TabLayout shows exactly three labels, in order.
 */
package com.valvavia.hot.video

import android.os.Looper
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.valvavia.hot.video.view.activity.NewLandingActivity
import com.video.download.status.chosen.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashHandsOverToMainWithThreeTabs() {
        val landing = Robolectric.buildActivity(NewLandingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val next = shadowOf(landing).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // MainActivity is built from the captured intent, so any extras the landing page put on it
        // reach the activity.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.findViewById<TabLayout>(R.id.home_tab)
        val labels = (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.title).text.toString()
        }
        assertEquals(listOf("For you", "Follow", "Wallet"), labels)
    }
}
