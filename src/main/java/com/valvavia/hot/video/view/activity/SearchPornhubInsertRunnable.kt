/*
 * Puts the entry's bean at the top of the result list and at the end of the second list, passes
 * the url to VideoPlayerLoader, reports one insert at position 0 to the adapter and advances the
 * page count.
 */
package com.valvavia.hot.video.view.activity

import android.util.Log
import com.valvavia.hot.video.utils.VideoPlayerLoader

internal class SearchPornhubInsertRunnable(
    private val url: String,
    private val entry: SearchResultEntry,
    private val key: String
) :
    Runnable {
    override fun run() {
        val activity = entry.activity
        activity.resultList.add(0, entry.bean)
        activity.pornhubList.add(entry.bean)
        Log.d("search_", "add  pornhub data")
        VideoPlayerLoader.getInstance().load(entry.activity,url, null)
        activity.searchAdapter?.notifyItemRangeInserted(0, 1)
        activity.page++
    }
}
