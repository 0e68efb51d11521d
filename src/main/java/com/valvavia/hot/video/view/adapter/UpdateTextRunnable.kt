/*
 * Writes the progress number into the adapter's progress text when it runs.
 */
package com.valvavia.hot.video.view.adapter

internal class UpdateTextRunnable(private val owner: ProgressListener, private val progress:Int):Runnable {
    override fun run() {
        owner.adapter.progressText!!.text=progress.toString()
    }
}
