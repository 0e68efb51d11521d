/*
 * Double-checked locking on the volatile sInstance: the first caller builds the manager under the
 * class lock, and later callers get it without locking. Construction opens download.db for writing
 * on the calling thread. It calls App.get(), so it throws if the application's onCreate has not
 * run yet. Every caller shares the one DaoSession made here.
 */
package com.valvavia.hot.video.model

import com.valvavia.hot.video.App

/**
 * Opens the download database once, on first use, and hands out its one session.
 */
class GreenDaoManager private constructor() {
    private val mDaoMaster: DaoMaster
    private val mDaoSession: DaoSession

    init {
        val helper = DaoMaster.DevOpenHelper(App.get(), DB_NAME, null)
        mDaoMaster = DaoMaster(helper.writableDatabase)
        mDaoSession = mDaoMaster.newSession()
    }

    fun getmDaoSession(): DaoSession {
        return mDaoSession
    }

    companion object {
        private const val DB_NAME = "download.db"

        @Volatile
        private var sInstance: GreenDaoManager? = null

        fun getInstance(): GreenDaoManager {
            return sInstance ?: synchronized(GreenDaoManager::class.java) {
                sInstance ?: GreenDaoManager().also { sInstance = it }
            }
        }
    }
}
