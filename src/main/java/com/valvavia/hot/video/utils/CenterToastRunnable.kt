/*
 * A Runnable that shows a short toast centred on screen; MessageUtils hands it to MainThreadPoster
 * rather than showing it directly.
 */
package com.valvavia.hot.video.utils

import android.view.Gravity
import android.widget.Toast
import com.valvavia.hot.video.App

internal class CenterToastRunnable(private val message: String) : Runnable {
    override fun run() {
        val toast = Toast.makeText(App.instance, message, Toast.LENGTH_SHORT)
        // The zero offsets keep the toast exactly at the centre instead of the default bottom
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
