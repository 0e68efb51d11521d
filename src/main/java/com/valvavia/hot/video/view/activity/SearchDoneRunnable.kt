/*
 * Posted by SearchPageLoader's finally block whether the load worked or threw, and acts only while
 * the activity's searchKey still equals key, so an outdated search does nothing.
 */
package com.valvavia.hot.video.view.activity

/**
 * Runs on the main thread when the video search for key has ended: the spinner stops, and an empty
 * result shows the no-result text.
 */
internal class SearchDoneRunnable(private val activity: SearchActivity, private val key: String) : Runnable {
    override fun run() {
        if (activity.searchKey == key) {
            activity.onSearchDone()
        }
    }
}
