/*
 * Shared Robolectric helpers for the app's screen tests. AppTest records the controller of every
 * activity it starts. After each test, destroyAll pauses, stops and destroys those activities
 * newest first, then clears AdManager.instance. waitFor polls a condition every 50 ms and runs due
 * main-looper tasks between polls, until the condition holds or 5 s pass; settle uses it to wait
 * for the home config and the first list. Seen records every event the Sensors Analytics SDK
 * tracks once start() has registered it.
 */
package com.valvavia.hot.video

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.config.AppConfig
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

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views exist when the controller is returned.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
            Robolectric.buildActivity(type, intent).setup().also { controllers.add(it) }

    /** The user rated the app on an earlier run, so no rate prompt covers the screen under test. */
    fun rated() = SpUtils.getDefault().putBoolean(AppConfig.Keys.getRatedKey(), true, true)

    @After
    fun destroyAll() {
        // An exception from one controller is swallowed, so the others are still torn down.
        for (c in controllers.reversed()) try { c.pause().stop().destroy() } catch (e: Exception) { }
        // One process per test: the next App starts a fresh AdManager.
        AdManager.instance = null
    }
}

/**
 * Advances the paused main looper's clock by ms and runs every task due by then; with 0, only
 * tasks already due run.
 */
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

fun waitFor(cond: () -> Boolean) = waitFor("condition", cond)

/** Lets the app-start loads (home config, first list, start-page ad) finish. */
fun settle() {
    waitFor("home config and first list") { AdManager.getInstance().categoryList.isNotEmpty() && AdManager.getInstance().itemList != null }
    idle()
}

/** Events handed to the real Sensors Analytics SDK. */
object Seen : SAEventListener {
    val events = CopyOnWriteArrayList<JSONObject>()

    fun start() {
        events.clear()
        // Removing first keeps a repeated start() from registering this object twice.
        SensorsDataAPI.sharedInstance().removeEventListener(this)
        SensorsDataAPI.sharedInstance().addEventListener(this)
    }

    /**
     * optJSONObject gives null for an event without properties; that becomes an empty object, so
     * callers can read fields without null checks.
     */
    fun props(event: String) = events.filter { it.optString("event") == event }.map { it.optJSONObject("properties") ?: JSONObject() }

    override fun trackEvent(json: JSONObject) { events.add(json) }
    override fun login() {}
    override fun logout() {}
    override fun identify() {}
    override fun resetAnonymousId() {}
}
