package com.valvavia.hot.video

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.liulishuo.okdownload.OkDownload
import com.valvavia.hot.video.utils.AdManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONObject
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Starts activities for a test and destroys them after it, so none stays on the bus. */
abstract class AppTest {
    private val controllers = ArrayList<ActivityController<*>>()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
            Robolectric.buildActivity(type, intent).setup().also { controllers.add(it) }

    @After
    fun destroyAll() {
        for (c in controllers.reversed()) try { c.pause().stop().destroy() } catch (e: Exception) { }
        // One process per test: the next App.onCreate installs okdownload again.
        OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        AdManager.instance = null
    }
}

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Lets io threads and the main looper run until cond holds (at most 5 s). */
fun waitFor(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out: $what" }
        Thread.sleep(50)
        idle()
    }
}

/** Events handed to the real Sensors Analytics SDK. */
object Seen : SAEventListener {
    val events = CopyOnWriteArrayList<JSONObject>()

    fun start() {
        events.clear()
        SensorsDataAPI.sharedInstance().removeEventListener(this)
        SensorsDataAPI.sharedInstance().addEventListener(this)
    }

    fun props(event: String) = events.filter { it.optString("event") == event }.map { it.optJSONObject("properties") ?: JSONObject() }

    override fun trackEvent(json: JSONObject) { events.add(json) }
    override fun login() {}
    override fun logout() {}
    override fun identify() {}
    override fun resetAnonymousId() {}
}
