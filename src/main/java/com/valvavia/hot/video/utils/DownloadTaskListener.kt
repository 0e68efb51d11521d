/*
 * Tracks one okdownload task for one DownloadBean and turns its callbacks into saved state and
 * progress numbers. The breakpoint callbacks copy the offset and total size into the bean and seed
 * the byte count. fetchProgress then adds each chunk and sends whole-percent steps to the
 * callback. At 100 it renames the file and saves the bean. taskEnd sends -11 and a fail event when
 * there is an error. Whatever the cause, it then drops the task from the owner's map, so the next
 * startDownload for that id builds a new task.
 */
package com.valvavia.hot.video.utils

import android.util.Log
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.model.GreenDaoManager
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * One listener is made per startDownload call. Progress is the share of the task's total length
 * fetched so far, counting bytes fetched before a resume.
 */
class DownloadTaskListener(private val owner: DownloadUtils,
                           private val video: DownloadBean,
                           private val progressListener: DownloadUtils.ProgressCallback?) : DownloadListener {

    /**
     * Set once downloadFromBeginning finds the file already covered. From then on fetchProgress
     * returns at once and no further progress is sent.
     */
    private var completed = false

    /**
     * Bytes counted toward progress. It starts at the breakpoint offset on a resume, or at 0
     * otherwise, and grows by each chunk.
     */
    private var bytesDownloaded: Long = 0
    private var progress: Int = 0
    /**
     * The last percent sent, so each whole percent reaches the callback at most once.
     */
    private var lastProgress = 0

    override fun taskStart(task: DownloadTask) {
        Log.d(DownloadUtils.getTag(), "taskStart: ")
    }

    override fun connectTrialStart(task: DownloadTask, requestHeaderFields: Map<String, List<String>>) {
        Log.d(DownloadUtils.getTag(), "connectTrialStart: ")
    }

    override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {

    }

    /**
     * Runs when a resume is not possible. If the stored offset is above 0 and not beyond the
     * bean's fileLength, the task is treated as already done: it is cancelled, 100 is reported and
     * the partial file is removed.
     */
    override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
        Log.d(DownloadUtils.getTag(), "downloadFromBeginning: " + info.getTotalOffset())
        video.setOffset(info.getTotalOffset())
        video.setTotalSize(info.getTotalLength())
        if (info.getTotalOffset() > 0 && info.getTotalOffset() <= video.fileLength) {
            completed = true
            DownloadTask.cancel(arrayOf(task))
            if (null != progressListener) {
                progressListener.update(100)
            }
            val videoFile = File(AppConfig.downloadDir(), video.fileName)
            if (videoFile.exists()) {
                videoFile.delete()
            }
        }
    }

    override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
        Log.d(DownloadUtils.getTag(), "downloadFromBreakpoint: " + info.getTotalOffset())
        video.setOffset(info.getTotalOffset())
        video.setTotalSize(info.getTotalLength())
        // Seeds the count so that percentages include the bytes fetched before the resume.
        bytesDownloaded = info.getTotalOffset()
    }

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {
        Log.d(DownloadUtils.getTag(), "connectStart: ")
    }

    override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
        Log.d(DownloadUtils.getTag(), "connectEnd: ")
    }

    override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
        Log.d(DownloadUtils.getTag(), "fetchStart: $contentLength")
    }

    override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
        if (completed)
            return

        Log.d(DownloadUtils.getTag(), "fetchProgress: $increaseBytes")
        Log.d(DownloadUtils.getTag(), "fetchProgress: blockIndex$blockIndex")

        bytesDownloaded += increaseBytes
        // Example: a totalSize of 2,000,000 with 530,000 bytes counted gives 26.5, which is
        // truncated to 26.
        progress = (bytesDownloaded * 1.0f / video.totalSize * 100).toInt()
        Log.d(DownloadUtils.getTag(), "fetchProgress: $progress")
        // Callbacks come at least 30 ms apart, so a jump of several percent can happen in one
        // call. Only the newest value is sent, and a repeat of the same percent sends nothing.
        if (progress - lastProgress >= 1) {

            lastProgress = progress

            if (lastProgress == 100) {
                val videoFile = File(AppConfig.downloadDir(), video.fileName)
                if (videoFile.exists()) {
                    // The download's own fileName (a .temp name when the download comes from
                    // download()) becomes <id>.mp4. deleteVideo and startDownload look for that
                    // name.
                    videoFile.renameTo(File(AppConfig.downloadDir(), "" + video.id + ".mp4"))
                }

                video.setFinishTime(AppConfig.currentTime())
                val daoSession = GreenDaoManager.getInstance().getmDaoSession()
                // insertOrReplace overwrites any row with this id, so the finish time is stored
                // with it.
                daoSession.downloadBeanDao.insertOrReplace(video)
            }
            if (progressListener != null && !completed)
                progressListener.update(lastProgress)
        }
    }

    override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {

    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
        Log.d(DownloadUtils.getTag(), "taskEnd: ")
        if (realCause != null) {
            if (progressListener != null)
                // -11 is the value that updateItemProgress treats as a failed download.
                progressListener.update(-11)
            val jsonObject = JSONObject()
            try {
                jsonObject.put(LogKeys.EventKeyNames.statusKey(), "fail")
                jsonObject.put("video_id", video.id)
                jsonObject.put("page_url", "download")
                jsonObject.put("page_url_parameter", "download_url" + video.url)
                LogTracker.getInstance().send(SensorsLogConst.Tasks.DOWNLOAD, jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Log.e(DownloadUtils.getTag(), "taskEnd: ", realCause)
        } else if (cause == EndCause.COMPLETED) {
            // A completed end always pushes 100 to the list row, whatever the last reported
            // progress was. A cancel (pause) ends without a cause and changes nothing.
            DownloadUtils.updateProgress(owner, video, 100)
        }
        // Removing the entry lets a later startDownload for this id build a fresh task instead of
        // re-enqueuing this one.
        DownloadUtils.getTasks(owner).remove(video.id)
    }
}
