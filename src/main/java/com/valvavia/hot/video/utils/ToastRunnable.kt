/*
 * A Runnable that shows a short toast with the application context; MessageUtils posts it through
 * MainThreadPoster.
 */
package com.valvavia.hot.video.utils

import android.widget.Toast
import com.valvavia.hot.video.App

internal class ToastRunnable(private val message: String) : Runnable {
    override fun run() {
        Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show()
    }
}
