/*
 * Fetches the current bean's page with Jsoup and passes the first inline JavaScript block that
 * contains the disable_sharebar marker to the activity's setScript. A fetch or parse failure is
 * printed and shown as a debug toast. Either way, the finally block dismisses the loading
 * indicator.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.utils.MessageUtils
import org.jsoup.Jsoup

internal class PlayerScriptLoader(private val activity: PlayerActivity) : Runnable {

    override fun run() {
        try {
            try {
                activity.bean!!.let {
                    // get() blocks on the network, so this runnable must run off the main thread.
                    val document = Jsoup.connect(it.url).get()
                    val js = document.select("script[type=text/javascript]")
                    val size = js.size
                    for (i in 0 until size) {
                        if (js[i].childNodeSize() > 0) {
                            val tmp = js[i].childNode(0).toString()
                            if (tmp.contains("{\"disable_sharebar")) {
                                activity.setScript(tmp)
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val message = e.localizedMessage ?: e.toString()
                MessageUtils.showDebugToast(message)
            }
        }finally {
            activity.dismissLoading()
        }
    }
}
