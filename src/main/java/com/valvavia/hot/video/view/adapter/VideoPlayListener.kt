/*
 * Reacts to player events for one item of a VideoListAdapter2, with the item's bean, holder and
 * position fixed at construction. A start click sends an analytics event. Preparation records the
 * play, updates the owner's last-play fields and notifies the owner's playListener and bus
 * subscribers. On error the failure is recorded, details for the play URL are fetched again and
 * the error is reported to the server. Every override except onPlayError also calls the base
 * callback.
 */
package com.valvavia.hot.video.view.adapter

import android.util.Log
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.UserActionRecorder
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.valvavia.hot.video.utils.PlayReporter
import com.valvavia.hot.video.utils.log.LogTracker.AnalyticsSender
import com.valvavia.hot.video.utils.log.LogKeys
import com.hwangjr.rxbus.RxBus
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

class VideoPlayListener(
    val owner: VideoListAdapter2,
    val dataBean: ListDataBean.ItemListBean,
    val holder: VideoListAdapter2.VideoViewHolder,
    val position: Int
) : GSYSampleCallBack() {
    /**
     * The fields mirror LikeClickListener's event, but source_type and source_channel are fixed
     * values here instead of being read from the bean.
     */
    override fun onClickStartIcon(url: String?, vararg objects: Any?) {
        val logJson = JSONObject()
        try {
            logJson.put(LogKeys.EventKeyNames.getActionKey(), "play")
            logJson.put(LogKeys.EventKeyNames.getElementKey(), "button")
            logJson.put(LogKeys.EventKeyNames.getEventKey(), "PLAY")
            logJson.put("video_id", dataBean.id)
            val jsonArray = JSONArray()
            if (dataBean.tagList != null && dataBean.tagList.size > 0) {
                val localSize = dataBean.tagList.size
                for (index in 0 until localSize) {
                    if (dataBean.tagList[index] != null) {
                        jsonArray.put(dataBean.tagList[index].name)
                    }
                }
            }
            logJson.put("tag_name", jsonArray)
            logJson.put("source_type", "video")
            logJson.put("source_channel", "INSTAGRAM")
            // Every mode other than for-you (TYPE_VIDEO) is reported as title=follow.
            logJson.put(
                "page_url_parameter",
                if (owner.getMode() == VideoListAdapter2.TYPE_VIDEO) "title=foryou" else "title=follow"
            )
            logJson.put(LogKeys.EventKeyNames.getPageUrlKey(), owner.pageName)
            AnalyticsSender.getInstance().track(logJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d(VideoListAdapter2.TAG, "onClickStartIcon: ")
        super.onClickStartIcon(url, *objects)
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {
        Log.d(VideoListAdapter2.TAG, "onClickResume: ")
        // Only for-you mode posts this bus event on resume; onPrepared posts the same event.
        if (owner.getMode() == VideoListAdapter2.TYPE_VIDEO) {
            RxBus.get().post("sdfwfwf", "sdf")
        }
        super.onClickResume(url, *objects)
    }

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        super.onAutoComplete(url, *objects)
        Log.d(VideoListAdapter2.TAG, "onAutoComplete: ")
        // Completion is recorded after the base handling, with an empty string as the second
        // argument.
        PlayReporter.recordComplete(dataBean, "")
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {
        // Prepared, start and start-on-page are recorded, in that order, for the same id before
        // any listener is told.
        PlayReporter.recordPrepared(dataBean.id)
        PlayReporter.recordStart(dataBean.id)
        PlayReporter.recordStartOnPage(dataBean.id, owner.pageName)
        // lastClickTime takes the time preparation finished, not the time of a click.
        owner.lastClickTime = System.currentTimeMillis()
        owner.lastPlayPosition = dataBean.id
        owner.selectedBean = dataBean
        val playListener = owner.playListener
        // The listener is read once into a local, so both calls reach the same object even if the
        // owner's field changes between them.
        playListener?.let {
            playListener.onVideoStart(holder.videoPlayer, position)
            playListener.onItemPlayed(dataBean.id)
        }
        Log.d(VideoListAdapter2.TAG, "onPrepared: ")
        UserActionRecorder.recordPlay(dataBean.id)
        // Counted by MainActivity.recordPlay for the rate prompt.
        RxBus.get().post("SHOW_RATE", position)
        if (owner.getMode() == VideoListAdapter2.TYPE_VIDEO) {
            RxBus.get().post("sdfwfwf", "sdf")
        }
        AdManager.getInstance().noOp()
        super.onPrepared(url, *objects)
    }

    override fun onClickStop(url: String?, vararg objects: Any?) {
        Log.d(VideoListAdapter2.TAG, "onClickStop: ")
        super.onClickStop(url, *objects)
    }

    /**
     * The shared manager flag is set to true before the base call here, and reset to false after
     * the base call in onQuitFullscreen.
     */
    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
        GSYVideoManager.instance().setNeedMute(true)
        super.onEnterFullscreen(url, *objects)
    }

    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
        super.onQuitFullscreen(url, *objects)
        GSYVideoManager.instance().setNeedMute(false)
    }

    override fun onClickStartThumb(url: String?, vararg objects: Any?) {
        Log.d(VideoListAdapter2.TAG, "onClickStartThumb: ")
        super.onClickStartThumb(url, *objects)
    }

    /**
     * The base callback is not called here. Both requests start at once, run on IO and deliver on
     * the main thread. The first fetches details for the first playUrlList entry and passes them
     * to PlayUrlRefreshObserver with this listener and the failed url. The second reports the
     * device id, item id and url.
     */
    override fun onPlayError(url: String, vararg objects: Any?) {

        Log.d(VideoListAdapter2.TAG, "onPlayError: ")
        PlayReporter.recordError(dataBean.id)
        ApiClient.api.getDetail(dataBean.playUrlList[0])
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PlayUrlRefreshObserver(this, url))
        ApiClient.api.reportError(DeviceIdUtils.getDeviceId(), dataBean.id, url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ErrorLogObserver())

    }

    override fun onStartPrepared(url: String?, vararg objects: Any?) {
        Log.d(VideoListAdapter2.TAG, "onStartPrepared: ")
        // The owner's paused flag is cleared as soon as a new preparation begins, before the base
        // call.
        owner.isPaused = false
        PlayReporter.recordPreparing(dataBean.id)
        super.onStartPrepared(url, *objects)
    }
}
