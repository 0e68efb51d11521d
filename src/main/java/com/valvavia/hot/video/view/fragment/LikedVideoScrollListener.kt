package com.valvavia.hot.video.view.fragment

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LikedVideoScrollListener(private val fragment: LikedVideoFragment) : RecyclerView.OnScrollListener() {

    private var lastVisiblePosition: Int = 0


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        Log.d(LikedVideoFragment.TAG, "onScrolled: " + dy)

        // The first scroll event of any kind clears firstPreload.
        if (fragment.firstPreload) {
            fragment.firstPreload = false
        }
        // The up button shows only while scrolling upward with data present. A downward or zero dy
        // hides it.
        if (dy < 0 && fragment.data!!.size > 0) {
            if (fragment.up!!.visibility == View.INVISIBLE)
                fragment.up!!.visibility = View.VISIBLE
        } else {
            if (fragment.up!!.visibility == View.VISIBLE)
                fragment.up!!.visibility = View.INVISIBLE
        }

    }


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        Log.d(LikedVideoFragment.TAG, "onScrollStateChanged: ")

        if (fragment.linearManager != null) {
            lastVisiblePosition = fragment.linearManager!!.findLastVisibleItemPosition()
            // Loads more when the last visible position reaches the last three items. With 20 items,
            // that means 17 or more. With empty data, the threshold is negative and any position
            // triggers. loadingPage blocks repeat loads until it is cleared, and isNodata stops
            // loading entirely.
            if (lastVisiblePosition >= fragment.data!!.size - 3) {

                if (fragment.loadingPage || fragment.isNodata) {
                    return
                } else {
                    fragment.loadingPage = true
                    fragment.load()

                }
            }
        }
    }


}
