/*
 * Sizes an ad's media view on every global layout pass, choosing between a wide banner shape and a
 * half-screen shape from the adapter's mode.
 */
package com.valvavia.hot.video.view.adapter

import android.util.Log
import android.view.ViewTreeObserver
import com.valvavia.hot.video.utils.AdManager

class LayoutSizeListener(private val adapter: VideoListAdapter2, private val holder: VideoListAdapter2.AdViewHolder) :ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        Log.d(VideoListAdapter2.TAG, "onGlobalLayout: " + holder.mediaView.height + ",width:" + holder.mediaView.width)
             if (adapter.getMode() != VideoListAdapter2.TYPE_VIDEO) {
                    // Full screen width at a 1.91:1 aspect ratio
                    holder.mediaView.layoutParams.width = AdManager.getInstance().screenWidth
                    // Example: a 1080 px wide screen gives 1080 / 1.91 = 565.4, truncated to 565
                    // px high.
                    holder.mediaView.layoutParams.height = (AdManager.getInstance().screenWidth / 1.91f).toInt()
              } else {
                    holder.mediaView.layoutParams.width = AdManager.getInstance().screenWidth
                    // In TYPE_VIDEO the container takes half the screen height and the media view
                    // that half minus marginLargePx; a 1920 px screen with a 48 px margin gives
                    // 960 and 912.
                    holder.mediaView.layoutParams.height = AdManager.getInstance().screenHeight / 2 - adapter.marginLargePx
                    holder.adContainer.layoutParams.height = AdManager.getInstance().screenHeight / 2
              }
    }
}
