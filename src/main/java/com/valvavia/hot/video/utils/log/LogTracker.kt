package com.valvavia.hot.video.utils.log

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Sends the app's analytics events to Sensors Analytics. Clicks, page views and item views are
 * fixed events carrying the caller's properties; tasks are named by the caller
 * (SensorsLogConst.Tasks). Events without a page_url get the current page.
 */
class LogTracker private constructor() {

    private var currentPage: String? = null

    fun setCurrentPage(page: String) {
        currentPage = page
    }

    /** Named event (task timings and results). */
    fun track(eventName: String, properties: JSONObject) {
        send(eventName, properties)
    }

    fun trackEvent(eventName: String, properties: JSONObject) {
        send(eventName, properties)
    }

    fun trackTask(eventName: String, properties: JSONObject) {
        send(eventName, properties)
    }

    fun send(eventName: String, properties: JSONObject) {
        if (!properties.has(LogKeys.PAGE_URL) && currentPage != null) {
            properties.put(LogKeys.PAGE_URL, currentPage)
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }

    /** Click on an element. */
    fun track(properties: JSONObject) {
        send(SensorsLogConst.ELEMENT_CLICK, properties)
    }

    fun trackEvent(properties: JSONObject) {
        send(SensorsLogConst.ELEMENT_CLICK, properties)
    }

    fun trackClick(properties: JSONObject) {
        send(SensorsLogConst.ELEMENT_CLICK, properties)
    }

    fun send(properties: JSONObject) {
        send(SensorsLogConst.ELEMENT_CLICK, properties)
    }

    fun record(properties: JSONObject) {
        send(SensorsLogConst.ELEMENT_CLICK, properties)
    }

    fun sendVideoClick(properties: JSONObject) {
        send(SensorsLogConst.ELEMENT_CLICK, properties)
    }

    /** Page view. */
    fun trackPageView(properties: JSONObject) {
        send(SensorsLogConst.PAGE_VIEW, properties)
    }

    fun trackPage(properties: JSONObject) {
        send(SensorsLogConst.PAGE_VIEW, properties)
    }

    fun trackPageView(page: String) {
        val properties = JSONObject()
        properties.put(LogKeys.PAGE_URL, page)
        send(SensorsLogConst.PAGE_VIEW, properties)
    }

    fun trackPage(page: String) {
        trackPageView(page)
    }

    /** An item shown in a list. */
    fun trackItem(properties: JSONObject) {
        send(SensorsLogConst.ITEM_VIEW, properties)
    }

    fun report(properties: JSONObject) {
        send(SensorsLogConst.ITEM_VIEW, properties)
    }

    /**
     * Holder of the tracker instance.
     */
    object AnalyticsSender {
        private val INSTANCE = LogTracker()

        fun getInstance(): LogTracker {
            return INSTANCE
        }
    }

    companion object {
        fun getInstance(): LogTracker {
            return AnalyticsSender.getInstance()
        }
    }
}
