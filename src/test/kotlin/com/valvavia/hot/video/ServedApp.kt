/*
 * Replaces App under Robolectric so that every test's application runs against its own freshly
 * started StubServer. The previous server is stopped, and the new URL goes into AppConfig and
 * ApiClient. Static singletons that would carry one test's downloads, database, preferences or
 * file roots into the next are reset by reflection. All of this happens before super.onCreate(),
 * so the app's own start-up builds them anew from the new values.
 */
package com.valvavia.hot.video

import androidx.core.content.FileProvider
import com.liulishuo.okdownload.OkDownload
import com.valvavia.hot.video.model.GreenDaoManager
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.server.StubServer
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.config.AppConfig
import org.robolectric.shadows.ShadowStatFs

/**
 * The app as tests and the start command run it: pointed at a fresh StubServer (the stand-in for the
 * app's server and the public pages) before App.onCreate. robolectric.properties names it.
 */
class ServedApp : App() {
    override fun onCreate() {
        // The companion keeps the last server across App instances, so each new App stops the
        // previous test's server before starting its own.
        server?.stop()
        val started = StubServer.start()
        server = started
        AppConfig.serverUrl = started.url
        // ApiClient is built once per class loader; later apps of the same run need the new port.
        ApiClient.setBaseUrl(started.url)
        // Robolectric makes a new App per test in the same class loader: App.onCreate sets okdownload's singleton once only.
        OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // Likewise the download database: each app opens its own (in its fresh data dir), as a new process would.
        GreenDaoManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // And the preference files SpUtils keeps open: a new process reads its own.
        (SpUtils::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // And FileProvider's roots, which name the previous app's folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The device's storage: 1 GiB free everywhere (Robolectric's StatFs reports none unless told).
        ShadowStatFs.registerStats("/", 262144, 262144, 262144)
        // Called last so App's start-up sees the new server URL, the cleared singletons and the
        // registered storage stats.
        super.onCreate()
    }

    companion object {
        /**
         * Shared by every App in the class loader; it is null only before the first app of the
         * run.
         */
        private var server: StubServer? = null
    }
}
