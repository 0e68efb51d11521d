/*
 * Covers the app's start-up. It checks the splash page's hand-over to MainActivity under native
 * and interstitial start ads and the first list, and the home config load with its analytics
 * events. It also covers the device id on server requests, the late start-ad page, push
 * registration without Firebase, the crash handler and a Gson fallback. startPageAd() gives
 * AdManager a single startPage ad of the chosen type and preloads it, so each splash test controls
 * which ad arrives after the splash has started. Seen.props reads back logged events by name.
 */
package com.valvavia.hot.video

import android.Manifest
import android.os.Environment
import android.os.Process
import android.view.View
import android.widget.TextView
import com.google.android.gms.tasks.Tasks
import com.valvavia.hot.video.model.DetailModel
import com.valvavia.hot.video.model.ReloadModel
import com.valvavia.hot.video.remote.GsonProvider
import com.google.firebase.iid.InstanceIdResult
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.server.StubServer
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.valvavia.hot.video.utils.FcmInitTask
import com.valvavia.hot.video.utils.FcmTokenCompleteListener
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.view.activity.CrashHandler
import com.valvavia.hot.video.view.activity.LandingAdActivity
import com.valvavia.hot.video.view.activity.NewLandingActivity
import com.video.download.status.chosen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.security.Permission
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class StartupTest : AppTest() {
    private val ads get() = AdManager.getInstance()

    /** The start-page ad as the home config names it. */
    private fun startPageAd(type: String) {
        // AdMob mode is forced on and the switch list is replaced with one entry, start-1 at
        // startPage, so the preload that follows loads only that ad; idle() then lets its
        // callbacks reach the splash.
        ads.setAdMobMode(true)
        AdManager.setAdSwitchList(ads, arrayListOf(ReloadModel().apply { id = "start-1"; location = "startPage"; this.type = type }))
        AdManager.preloadAdsOf(ads)
        idle()
    }

    /**
     * Class name of the next activity the given one started, or null when it started none.
     */
    private fun startedNext(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun splashNativeAdShowsSkipCountdownAndSkipOpensMain() {
        settle()
        val splash = start(NewLandingActivity::class.java).get()
        startPageAd("native")
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.native_ad_container).visibility)
        assertTrue(splash.findViewById<TextView>(R.id.native_ad_title).text.isNotEmpty())
        // After one second of countdown the close button reads "Skip " followed by the time left,
        // and clicking it opens MainActivity at once.
        idle(1000)
        assertTrue(splash.closeButton!!.text.startsWith("Skip "))
        splash.closeButton!!.performClick()
        assertEquals(MainActivity::class.java.name, startedNext(splash))
    }

    @Test
    fun splashNativeAdOutlastsTheFirstListAndEndsWithItsCountdown() {
        settle()
        val splash = start(NewLandingActivity::class.java).get()
        startPageAd("native")
        Seen.start()
        // Delivers tab 0's list for the first category while the native ad is still up.
        AdManager.loadTabDataOf(ads, 0, ads.categoryList[0], 5)
        waitFor("first list") { Seen.props("video_request_time").isNotEmpty() }
        idle()
        // The list arriving must not end the splash while the native ad shows; only the countdown,
        // run out by five more seconds, opens MainActivity.
        assertTrue(!splash.jumped)
        idle(5000)
        assertEquals(MainActivity::class.java.name, startedNext(splash))
    }

    @Test
    fun startShowsNoUmengToast() {
        start(NewLandingActivity::class.java)
        idle()
        // what Umeng shows when its umeng-asms package is missing
        assertTrue(!ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"))
    }

    @Test
    fun splashJumpsAsSoonAsTheStartInterstitialCloses() {
        settle()
        val splash = start(NewLandingActivity::class.java).get()
        startPageAd("google")
        // With an interstitial start ad the splash has already jumped by the time startPageAd
        // returns.
        assertTrue(splash.jumped)
        assertEquals(MainActivity::class.java.name, startedNext(splash))
    }

    @Test
    fun splashJumpsAsSoonAsTheFirstListArrives() {
        settle()
        val splash = start(NewLandingActivity::class.java).get()
        AdManager.loadTabDataOf(ads, 0, ads.categoryList[0], 5)
        // With no start ad, the first list alone triggers the jump.
        waitFor("jump") { splash.jumped }
        assertEquals(MainActivity::class.java.name, startedNext(splash))
    }

    @Test
    fun homeConfigAndFirstListLoadAndAreLoggedAndAFailureIsLogged() {
        Seen.start()
        ads.loadHomeTab()
        // this app's own list: the analytics SDK may hand on an earlier test's events after Seen.start()
        waitFor("config and first list") { Seen.props("request_hometab").isNotEmpty() && Seen.props("video_request_time").isNotEmpty() && ads.itemList != null }
        assertEquals("success", Seen.props("request_hometab")[0].optString("task_result"))
        assertEquals("success", Seen.props("video_request_time")[0].optString("task_result"))
        // The stub's home config yields three categories and a start-ad count of 3. It also fills
        // the forYou native ad and the search placement, and turns the ad switch preference on.
        assertEquals(3, ads.categoryList.size)
        assertTrue(ads.itemList!!.isNotEmpty())
        assertEquals(3, ads.startAdTimes)
        assertTrue(ads.getNativeAd("forYou") != null && ads.getPlacementForPage("search") != null)
        assertTrue(SpUtils.getDefault().getBoolean(AppConfig.AD_SWITCH, false))
        // Redirects ApiClient to an address the load cannot reach, so the second loadHomeTab fails
        // and its fail event with fail_reason can be checked.
        ApiClient.setBaseUrl("http://127.0.0.1:1")
        ads.loadHomeTab()
        waitFor("failure event") { Seen.props("request_hometab").any { it.optString("task_result") == "fail" && it.has("fail_reason") } }
    }

    @Test
    fun appServerRequestsCarryTheDeviceId() {
        val id = DeviceIdUtils.getDeviceId()
        assertTrue(id.matches(Regex("[0-9a-f]{32}")))
        ads.loadHomeTab()
        // The server records the client id of each request, so after one home load the device id
        // must appear there.
        waitFor("client id at the server") { StubServer.current!!.state.clients.contains(id) }
    }

    @Test
    fun lateStartAdOpensLandingAdPageThatRendersItAndClosesOnSkip() {
        Seen.start()
        settle()
        // The splash is paused before the ad loads, so the late start ad is shown on
        // LandingAdActivity instead of on the splash.
        val splash = start(NewLandingActivity::class.java).pause().get()
        startPageAd("native")
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(LandingAdActivity::class.java.name, intent.component!!.className)
        val page = start(LandingAdActivity::class.java, intent).get()
        assertTrue(page.findViewById<TextView>(R.id.native_ad_title).text.isNotEmpty())
        page.findViewById<View>(R.id.close).performClick()
        assertTrue(page.isFinishing)
        // Closing the landing ad page logs a landing_duration event whose page_url is landing_ad.
        waitFor("landing duration") { Seen.props("landing_duration").any { it.optString("page_url") == "landing_ad" } }
    }

    @Test
    fun pushRegistrationFailsQuietlyWithoutFirebaseAndTokenListenerHandlesBothAnswers() {
        // No google-services: FirebaseApp is not initialised, so the task stops at its first call.
        Executors.newSingleThreadExecutor().submit(FcmInitTask("US", "en", "en_US")).get()
        // The task stopped before any token was fetched, so nothing was stored under FCM_TOKEN.
        assertEquals("", SpUtils.getDefault().getString(AppConfig.Keys.FCM_TOKEN))
        settle()
        // Debug mode makes the listener report a failure as a toast carrying the exception's text.
        SpUtils.getDefault().putBoolean(AppConfig.Debug.modeKey(), true, true)
        FcmTokenCompleteListener.instance.onComplete(Tasks.forException(IOException("SERVICE_NOT_AVAILABLE")))
        idle()
        assertTrue(ShadowToast.showedToast("Failed GP services:" + IOException("SERVICE_NOT_AVAILABLE")))
        // A successful result sends its token to the server and stores it in preferences.
        FcmTokenCompleteListener.instance.onComplete(Tasks.forResult(object : InstanceIdResult {
            override fun getId() = "iid"
            override fun getToken() = "tok-1"
        }))
        waitFor("token at the server") { StubServer.current!!.state.token == "tok-1" }
        assertEquals("tok-1", SpUtils.getDefault().getString(AppConfig.Keys.FCM_TOKEN))
    }

    @Test
    fun crashHandlerFromAppRecordsTheCrashAndEndsTheProcess() {
        // App installs CrashHandler as the default handler for uncaught exceptions.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val exits = CopyOnWriteArrayList<Int>()
        val writes = CopyOnWriteArrayList<String>()
        // The security manager turns System.exit and writes under /sdcard into exceptions, so the
        // handler's exit status and log path are recorded while the test JVM keeps running; every
        // other permission check passes.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) { exits.add(status); throw SecurityException("exit") }
            // The log goes to the device's /sdcard: noted, but kept off this machine.
            override fun checkWrite(file: String) { if (file.startsWith("/sdcard")) { writes.add(file); throw SecurityException("write") } }
        })
        try {
            // The thread's uncaught exception goes to the default handler; join waits at most 8
            // seconds for the handler to finish.
            Thread { throw IllegalStateException("boom") }.apply { start(); join(8000) }
        } finally {
            System.setSecurityManager(null)
        }
        // The handler must first try to write /sdcard/crash, then kill its own process, then exit
        // exactly once with status 1.
        assertEquals("/sdcard/crash", writes.firstOrNull())
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(listOf(1), exits)
    }

    @Test
    fun instagramMediaOfAnUnknownTypeFallsBackToDetailModel() {
        val model = GsonProvider.gson.fromJson("{\"__typename\":\"GraphStory\",\"id\":\"7\"}", DetailModel::class.java)
        // A __typename the model does not map still parses, as a plain DetailModel rather than a
        // subclass.
        assertEquals(DetailModel::class.java, model.javaClass)
    }
}
