package com.valvavia.hot.video.utils.log

/**
 * Sensors Analytics event names.
 */
object SensorsLogConst {
    /** Click on an element (element_name / element_type / action_type). */
    const val ELEMENT_CLICK = "element_click"

    /** Page view (page_url / page_url_parameter). */
    const val PAGE_VIEW = "page_view"

    /** An item shown in a list. */
    const val ITEM_VIEW = "item_view"

    /** Task events: timings and results of background work. */
    object Tasks {
        const val AD_REQUEST_TIME = "ad_request_time"
        const val DOWNLOAD = "download"
        const val REQUEST_HOMETAB = "request_hometab"
        const val VIDEO_REQUEST_TIME = "video_request_time"
        const val HORIZONTAL_SLIDE = "horizontal_slide"
        const val LANDING_DURATION = "landing_duration"
    }
}
