package com.valvavia.hot.video.utils.log

/**
 * Property names of the analytics events. The app's callers use several spellings for the same
 * property; each group below maps them to one name.
 */
object LogKeys {
    const val ELEMENT_NAME = "element_name"
    const val ELEMENT_TYPE = "element_type"
    const val ACTION_TYPE = "action_type"
    const val PAGE_URL = "page_url"
    const val TASK_RESULT = "task_result"

    fun elementName(): String = ELEMENT_NAME

    fun elementType(): String = ELEMENT_TYPE

    fun actionType(): String = ACTION_TYPE

    fun taskResult(): String = TASK_RESULT

    object EventKeyNames {
        // element_name: what was clicked ("explore", "PLAY", an author id, ...)
        const val elementNameKey = ELEMENT_NAME
        const val eventNameKey = ELEMENT_NAME
        const val target = ELEMENT_NAME
        fun eventName(): String = ELEMENT_NAME
        fun elementNameKey(): String = ELEMENT_NAME
        fun itemIdKey(): String = ELEMENT_NAME
        fun typeKey(): String = ELEMENT_NAME
        fun getKeyAction(): String = ELEMENT_NAME
        fun getEventKey(): String = ELEMENT_NAME

        // element_type: the kind of element ("BUTTON", "TAB", "AVATAR", "CARD", ...)
        const val elementTypeKey = ELEMENT_TYPE
        const val sourceKey = ELEMENT_TYPE
        const val element = ELEMENT_TYPE
        fun elementType(): String = ELEMENT_TYPE
        fun elementTypeKey(): String = ELEMENT_TYPE
        fun clickTargetKey(): String = ELEMENT_TYPE
        fun getKeyType(): String = ELEMENT_TYPE
        fun getSourceKey(): String = ELEMENT_TYPE
        fun getElementKey(): String = ELEMENT_TYPE

        // action_type: what the click does ("REDIRECT", "FOLLOW", "play", ...)
        const val actionKey = ACTION_TYPE
        const val action = ACTION_TYPE
        fun actionType(): String = ACTION_TYPE
        fun actionKey(): String = ACTION_TYPE
        fun getKeyEntry(): String = ACTION_TYPE
        fun getActionKey(): String = ACTION_TYPE
        fun getTypeKey(): String = ACTION_TYPE

        // page_url: the page the event happened on
        const val pageUrlKey = PAGE_URL
        fun pageName(): String = PAGE_URL
        fun getPageUrlKey(): String = PAGE_URL

        // task_result: "success" / "fail" of a task event
        fun resultKey(): String = TASK_RESULT
        fun statusKey(): String = TASK_RESULT
        fun taskResultKey(): String = TASK_RESULT
    }
}
