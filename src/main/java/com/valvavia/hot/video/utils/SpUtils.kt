/*
 * Wraps named SharedPreferences files with typed getters and setters. Instances are cached by file
 * name in a concurrent map, so every caller of a given name shares one wrapper. Each put call
 * opens its own editor and either commits synchronously or applies asynchronously, as the caller
 * chooses.
 */
package com.valvavia.hot.video.utils

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.valvavia.hot.video.App
import java.util.concurrent.ConcurrentHashMap

/**
 * Suppresses lint's warning about calling commit(), which the put methods do when asked to.
 */
@SuppressLint("ApplySharedPref")
class SpUtils private constructor(name: String, mode: Int) {
    private val prefs: SharedPreferences =
        App.instance!!.getSharedPreferences(name, mode)

    companion object {
        // 并发安全Map缓存
        private val instances = ConcurrentHashMap<String, SpUtils>()

        // 默认实例
        fun getDefault(): SpUtils = obtain("", 0)

        fun obtain(spName: String, mode: Int): SpUtils {
            // A blank name maps to "spUtils", so getDefault() and obtain("", ...) share one file.
            val name = if (spName.isNullOrBlank()) "spUtils" else spName
            var instance = instances[name]
            // The mode is used only when a name is first created; later calls with another mode
            // get the cached instance.
            if (instance == null) {
                instance = SpUtils(name, mode)
                instances[name] = instance
            }
            return instance
        }
    }

    //保存String数据
    fun putString(key: String, value: String, commit: Boolean = false) {
        // commit() writes to disk on the calling thread and blocks, while apply() returns at once
        // and writes in the background.
        if (commit) {
            prefs.edit().putString(key, value).commit()
        } else {
            prefs.edit().putString(key, value).apply()
        }
    }

    //取出String数据
    fun getString(key: String, defaultValue: String = ""): String? {
        return prefs.getString(key, defaultValue)
    }

    //保存int数据
    fun putInt(key: String, value: Int, commit: Boolean) {
        if (commit) {
            prefs.edit().putInt(key, value).commit()
        } else {
            prefs.edit().putInt(key, value).apply()
        }
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    //保存Long数据
    fun putLong(key: String, value: Long, commit: Boolean = false) {
        if (commit) {
            prefs.edit().putLong(key, value).commit()
        } else {
            prefs.edit().putLong(key, value).apply()
        }
    }

    /**
     * A missing key returns -1 by default; IntervalUtils relies on such defaults.
     */
    fun getLong(key: String, defaultValue: Long = -1): Long {
        return prefs.getLong(key, defaultValue)
    }

    //保存Boolean数据
    fun putBoolean(key: String, value: Boolean, commit: Boolean = false) {
        if (commit) {
            prefs.edit().putBoolean(key, value).commit()
        } else {
            prefs.edit().putBoolean(key, value).apply()
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }
}
