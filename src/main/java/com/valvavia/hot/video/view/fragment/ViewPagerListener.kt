/*
 * Drives playback for ItemFragment's paged list. When a page is released its player pauses; when a
 * page is selected its player starts and the next item's video is preloaded. View holders from
 * either adapter are handled. onInitComplete defers its first work by 150 ms through
 * PageSettledTask.
 */
package com.valvavia.hot.video.view.fragment

import com.valvavia.hot.video.App
import com.valvavia.hot.video.utils.VideoPlayerLoader
import com.valvavia.hot.video.view.HorizenRecyclerView
import com.valvavia.hot.video.view.OnPageChangeListener
import com.valvavia.hot.video.view.adapter.VideoListAdapter
import com.valvavia.hot.video.view.adapter.VideoListAdapter2

class ViewPagerListener(internal val fragment: ItemFragment, internal val recyclerView: HorizenRecyclerView) : OnPageChangeListener {

    override fun onInitComplete() {
        recyclerView.postDelayed(PageSettledTask(this), 150)
    }


    override fun onPageRelease(isNext: Boolean, position: Int) {
        // findViewHolderForAdapterPosition returns null when that page has no laid-out view, and
        // then nothing is paused.
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder != null && holder is VideoListAdapter.VideoViewHolder) {
            holder.player.onVideoPause()
        } else if (holder != null && holder is VideoListAdapter2.VideoViewHolder) {

            holder.videoPlayer.onVideoPause()
        }
    }

    override fun onPageSelected(position: Int, isBottom: Boolean) {
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder != null && holder is VideoListAdapter.VideoViewHolder) {
            holder.player.startPlayLogic()

        } else if (holder != null && holder is VideoListAdapter2.VideoViewHolder) {
            holder.videoPlayer.startPlayLogic()
        }
        // position + 1 indexes the same list the adapter shows, so the preloaded item is the next
        // page, ads included. On the last page nothing is preloaded. Flags other than 21 and 22
        // skip preloading.
        if (fragment.flag == 21) {
            if (fragment.data21.size > position + 1)
                VideoPlayerLoader.getInstance().preload(App.get(), fragment.data21[position + 1].originPlayUrl, null)
        }
        if (fragment.flag == 22) {
            if (fragment.data22.size > position + 1)
                VideoPlayerLoader.getInstance().preload(App.get(), fragment.data22[position + 1].node.video_url, null)
        }
    }
}
