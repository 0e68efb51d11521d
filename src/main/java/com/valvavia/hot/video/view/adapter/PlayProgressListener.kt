/*
 * Forwards each progress tick of one item to PlayReporter, along with the owner's page name. When
 * progress passes 66 while the owner's autoPlay is on and a playListener is set, it stops the play
 * through that listener.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.utils.PlayReporter
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener

class PlayProgressListener(
    private val owner: VideoListAdapter2,
    private val dataBean: ListDataBean.ItemListBean
) :
    GSYVideoProgressListener {
    override fun onProgress(progress: Int, secondProgress: Int, currentPosition: Int, duration: Int) {
        PlayReporter.recordProgress(
            dataBean.id,
            dataBean.link,
            dataBean.type,
            progress,
            duration,
            owner.pageName
        )
        if (progress > 66 && owner.autoPlay && owner.playListener != null) {
            // autoPlay is cleared before onPlayStop, so later ticks do not stop again.
            owner.autoPlay = false
            if (owner.playListener != null) {
                owner.playListener!!.onPlayStop()
            }
        }
    }

}
