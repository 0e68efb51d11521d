/*
 * Removes one downloaded video when its close button is tapped. It clears the video through
 * DownloadUtils, drops it from the adapter's list and rows, and finally deletes the stored record
 * by the video's id.
 */
package com.valvavia.hot.video.view.adapter

import android.view.View
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.model.GreenDaoManager
import com.valvavia.hot.video.utils.DownloadUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class DeleteVideoClickListener(private val adapter: VideoListAdapter3,
                               private val video: DownloadBean, private val position: Int) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        DownloadUtils.getInstance().deleteVideo(video)
        adapter.videoList.remove(video)
        adapter.notifyItemRemoved(position)
        // The position was captured at bind time, so marking the following rows as changed makes
        // them rebind and get listeners with their new positions.
        adapter.notifyItemRangeChanged(position, adapter.videoList.size)
        val daoSession = GreenDaoManager.getInstance().getmDaoSession()
        daoSession.downloadBeanDao.deleteByKey(video.id)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
