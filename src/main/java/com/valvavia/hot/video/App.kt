/*
 * Sets up process-wide services in one fixed order when the process starts. The two static handles
 * to the application, the companion's instance and AppHolder.application, are written first, so
 * every later step of onCreate, and anything those steps start, can already reach them. The
 * lifecycle callback object is the only writer of activityReference. getActivityReference hands
 * out that WeakReference itself, so a caller may get null, or a reference whose get() returns
 * null.
 */
package com.valvavia.hot.video

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.liulishuo.okdownload.OkDownload
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.umeng.commonsdk.UMConfigure
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.view.activity.CrashHandler
import java.lang.ref.WeakReference

/**
 * The application: holds the process-wide instance, keeps a weak reference to the activity in
 * front, installs the crash handler and starts the analytics SDKs (Umeng, Sensors) and okdownload.
 */
open class App : Application() {

    // The most recently resumed activity; cleared when that activity is destroyed.
    private var activityReference: WeakReference<Activity>? = null

    fun getActivityReference(): WeakReference<Activity>? {
        return activityReference
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppHolder.application = this
        CrashHandler.getInstance().init(this)
        registerActivityLifecycleCallbacks(CurrentActivityCallbacks(this))
        initAnalytics()
        // Must run before the first OkDownload.with() call, so that the singleton built here from
        // the application context is the one every download uses.
        OkDownload.setSingletonInstance(OkDownload.Builder(this).build())
        AdManager.getInstance().init(this)
    }

    private fun initAnalytics() {
        // Umeng reads its app key and channel from the manifest meta-data (UMENG_APPKEY,
        // UMENG_CHANNEL) when none is passed.
        UMConfigure.preInit(this, null, null)
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null)
        SensorsDataAPI.startWithConfigOptions(this, SAConfigOptions(SENSORS_SERVER_URL))
    }

    /**
     * Tracks the activity in front for callers that need an Activity (for example to start the
     * landing ad screen).
     */
    private class CurrentActivityCallbacks(private val app: App) : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            app.activityReference = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // Compared by identity, so a destroyed activity that is no longer the one in front
            // does not clear the reference to the newer activity.
            if (app.activityReference?.get() === activity) {
                app.activityReference = null
            }
        }
    }

    /**
     * Holder of the application instance, set in onCreate.
     */
    object AppHolder {
        /**
         * lateinit: reading it before onCreate throws UninitializedPropertyAccessException instead
         * of returning null.
         */
        lateinit var application: App

        fun getInstance(): App {
            return application
        }
    }

    companion object {
        // Sensors Analytics receiver; empty keeps the events queued on the device.
        private const val SENSORS_SERVER_URL = ""

        var instance: App? = null

        fun get(): App {
            // Throws a NullPointerException when called before onCreate has set instance.
            return instance!!
        }
    }
}
