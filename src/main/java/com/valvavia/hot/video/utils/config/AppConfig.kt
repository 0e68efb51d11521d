package com.valvavia.hot.video.utils.config

import android.os.Environment
import com.valvavia.hot.video.utils.SpUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * App settings: preference keys, the download folder, download states and media types, and the
 * preference store (SpUtils' default file) behind them.
 */
object AppConfig {
    /** Preference key: the server chose the AdMob ("adSwitch") ad mode. */
    const val AD_SWITCH = "ad_switch"

    /** Base of a server standing in for the app's hosts (e.g. "http://127.0.0.1:8080"); null keeps the code's own. */
    var serverUrl: String? = null

    /** url itself, or with serverUrl set: serverUrl + "/" + host + path?query. */
    fun pageUrl(url: String): String {
        val server = serverUrl ?: return url
        return server + "/" + url.substringAfter("://")
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return SpUtils.getDefault().getBoolean(key, defaultValue)
    }

    fun getAppExitedKey(): String {
        return "app_exited"
    }

    fun getHomeDestroyedKey(): String {
        return "home_destroyed"
    }

    fun getSessionCountKey(): String {
        return "session_count"
    }

    fun getForegroundKey(): String {
        return "foreground"
    }

    fun showAdsKey(): String {
        return "show_ads"
    }

    /**
     * Hidden manage mode (moderation taps in the feed): on together with the debug mode.
     */
    val isManageMode: Boolean
        get() = shared.isDebug()

    /**
     * Folder of the downloaded videos (<id>.mp4), created on first use.
     */
    fun downloadDir(): String {
        val dir = File(Environment.getExternalStorageDirectory(), "Download" + File.separator + "chosen")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * Local time as stored in a download's finish time.
     */
    fun currentTime(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
    }

    /** DownloadBean.state of a paused download. */
    fun statePaused(): Int {
        return 1
    }

    /** DownloadBean.state of a cancelled download. */
    fun stateCanceled(): Int {
        return 2
    }

    /** DownloadBean.mediaType of a video (pictures are saved with 6). */
    object VIDEO_TYPE {
        const val code = 1
    }

    /**
     * The preference store, with the keys it keeps for the app itself.
     */
    object shared {
        fun getString(key: String, defaultValue: String): String? {
            return SpUtils.getDefault().getString(key, defaultValue)
        }

        fun putString(key: String, value: String?) {
            SpUtils.getDefault().putString(key, value ?: "")
        }

        /** Debug mode, switched on by the hidden tap sequence (Debug.modeKey()). */
        fun isDebug(): Boolean {
            return SpUtils.getDefault().getBoolean(Debug.modeKey(), false)
        }

        fun deviceIdKey(): String {
            return "device_id"
        }

        fun nextTriggerTimeKey(): String {
            return "next_trigger_time"
        }
    }

    object Keys {
        const val FCM_TOKEN = "fcm_token"

        /** Horizontal-slide task: first-slide count and time of the last slide. */
        const val firstKey = "slide_first"
        const val timeKey = "slide_time"

        fun getRatedKey(): String {
            return "rated"
        }

        fun countdownKey(): String {
            return "countdown"
        }

        fun nativeAdIdKey(): String {
            return "native_ad_id"
        }

        fun noMoneyCheckKey(): String {
            return "no_money_check"
        }

        fun noMoneyCheckInterval(): String {
            return "no_money_check_interval"
        }
    }

    object Debug {
        fun modeKey(): String {
            return "debug_mode"
        }
    }

    object Account {
        fun infoKey(): String {
            return "account_info"
        }
    }
}
