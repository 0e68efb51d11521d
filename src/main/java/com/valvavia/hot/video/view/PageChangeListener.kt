package com.valvavia.hot.video.view

/**
 * The same page events as OnPageChangeListener, with the first-layout event named onPageSettled.
 */
interface PageChangeListener : OnPageChangeListener {

    fun onPageSettled()

    override fun onInitComplete() {
        onPageSettled()
    }
}
