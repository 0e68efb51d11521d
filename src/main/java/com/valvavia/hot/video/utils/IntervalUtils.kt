/*
 * Time gates kept in the default SpUtils store. Some methods share the single timestamp under
 * nextTriggerTimeKey; others compare the current time with a per-tag timestamp that recordTime
 * writes.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.utils.config.AppConfig

object IntervalUtils{
    //判断当前时间是否已到达记录的时间点，到达后重置该时间点
    fun shouldTriggerOnce(tag: String) : Boolean{
        val ts = SpUtils.getDefault().getLong(AppConfig.shared.nextTriggerTimeKey(), -1)
        val nowMill = System.currentTimeMillis()

        if (nowMill < ts) {
           return false
        }

        // Storing 0 means later calls also return true until something stores a future time. A
        // missing key reads as -1, which also passes.
        SpUtils.getDefault().putLong(AppConfig.shared.nextTriggerTimeKey(), 0, true)
        return true
    }
    fun isStale(tag: String) : Boolean{

        val nowMill = System.currentTimeMillis()
        // A tag never recorded reads as 0, so it always counts as stale.
        val last = SpUtils.getDefault().getLong(tag, 0)
        // 若已过 86,400,000 毫秒（24h），则 return true
       return nowMill - last > 86400000L
    }

    fun isDueHalfDay(tag: String) : Boolean{
        val ts = SpUtils.getDefault().getLong(AppConfig.shared.nextTriggerTimeKey(), -1)
        val nowMill = System.currentTimeMillis()

        if (nowMill < ts) {
            return false
        }

        // The shared trigger time is reset even when the 12-hour test below then returns false.
        SpUtils.getDefault().putLong(AppConfig.shared.nextTriggerTimeKey(), 0, true)

        val last = SpUtils.getDefault().getLong(tag, 0)
        // 若已过 43,200,000 毫秒（12h），则 return true
        return nowMill - last > 12*3600*1000L
    }

    //记录当前时间
    fun recordTime(tag: String){
        val NowMill = System.currentTimeMillis()
        SpUtils.getDefault().putLong(tag, NowMill, true)
    }

    //判断距离上次记录是否已超过指定小时数
    fun isExpiredHours(tag: String, hours: Int): Boolean {
        val lastTime = SpUtils.getDefault().getLong(tag,0)
        val currentTime = System.currentTimeMillis()
        // 计算允许的时间间隔（毫秒）
        val intervalMs = hours * 3600_000L
        return (currentTime - lastTime > intervalMs)
    }


    fun shouldRefreshConfig(configTime: String,config: String,isOnline:Boolean): Boolean {

        var re = false
        val ts = SpUtils.getDefault().getLong(configTime, -1)
        val nowMill = System.currentTimeMillis()

        // 6 h is 21,600,000 ms; a missing key reads as -1, so the first call always refreshes and
        // stores the current time with apply().
        if (nowMill - ts >= 6 * 3600 * 1000) {
            re = true
            SpUtils.getDefault().putLong(configTime, System.currentTimeMillis(), false)
        }
        return re
    }
}
