/*
 * Starts, cancels and deletes video downloads and mirrors their state into a RecyclerView list of
 * videos. startDownload saves the bean and builds or re-enqueues one okdownload task per video id,
 * with a DownloadTaskListener attached. The listener reaches back through getTasks and
 * updateProgress. tasks is the map of live tasks: it is filled here and emptied by the listener's
 * taskEnd. Row updates only happen after setRecyclerView has been given a list whose adapter is a
 * VideoListAdapter3. The companion also resolves MediaStore URIs for a file by its path.
 */
package com.valvavia.hot.video.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.App
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.model.DownloadBeanDao
import com.valvavia.hot.video.model.GreenDaoManager
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.view.adapter.VideoListAdapter3
import com.valvavia.hot.video.view.adapter.VideoViewHolder
import com.hwangjr.rxbus.RxBus
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.text.NumberFormat

class DownloadUtils {
    /**
     * Live tasks keyed by video id. An entry stays until its listener removes it in taskEnd.
     */
    private val tasks = HashMap<Long, DownloadTask>()
    private val numberFormat = NumberFormat.getInstance()
    private val enabled = true

    private var recyclerView: RecyclerView? = null
    /**
     * Re-read from the RecyclerView on each row update.
     */
    private var adapter: VideoListAdapter3? = null

    /**
     * Receives whole percents from 0 to 100, or -11 when the task ends with an error.
     */
    interface ProgressCallback {
        fun update(progress: Int)
    }

    /**
     * 取消任务
     */
    fun cancelTask(video: DownloadBean) {
        // Does nothing for an id with no live task. The map entry is removed later by the
        // listener, not here.
        if (tasks.containsKey(video.id)) {
            val task = tasks[video.id]
            task?.cancel()
        }
    }

    fun deleteVideo(video: DownloadBean) {
        cancelTask(video)
        // Targets the finished name that the listener renames the download to at 100%.
        val file = File(AppConfig.downloadDir(), "" + video.id + ".mp4")
        if (file.exists()) {
            try {
                file.delete()
            } catch (e1: Exception) {
                // A failure goes to the analytics error report and is not passed to the caller.
                MobclickAgent.reportError(App.get(), e1)
            }

        }
    }

    companion object {
        /**
         * A single instance, created when the class loads and returned by getInstance.
         */
        private val instance = DownloadUtils()

        private var TAG = "DownloadUtils"

        private val disposables = HashMap<Long, Disposable>()
        private val compositeDisposable = CompositeDisposable()

        private val videoList = ArrayList<DownloadBean>()

        fun getInstance(): DownloadUtils {
            return instance
        }

        fun getTag(): String {
            return TAG
        }

        /**
         * Gives the listener access to the private map so it can drop ended tasks.
         */
        fun getTasks(downloadUtils: DownloadUtils): HashMap<Long, DownloadTask> {
            return downloadUtils.tasks
        }

        /**
         * Lets the listener push a value into the list row through the private updateItemProgress.
         */
        fun updateProgress(downloadUtils: DownloadUtils, video: DownloadBean, progress: Int) {
            downloadUtils.updateItemProgress(video, progress)
        }

        /**
         * 通过图片的dbId拿到图片的URI路径
         */
        fun getImageUri(context: Context, videoFile: File): Uri? {
            val filePath = videoFile.absolutePath
            val cr = context.contentResolver
            // Looks for a media row whose file path column equals this absolute path.
            val cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    MediaStore.Images.Media.DATA + "=? ",
                    arrayOf(filePath), null)
            var uri: Uri? = null
            if (cursor != null && cursor.moveToFirst()) {
                val dbId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                val baseUri = Uri.parse("content://media/external/images/media")
                uri = Uri.withAppendedPath(baseUri, "" + dbId)
            } else if (videoFile.exists()) {
                val value = ContentValues()
                value.put(MediaStore.Images.Media.DATA, filePath)
                // Android 10+ refuses a file path (_data) in an insert: the caller then shares through
                // the FileProvider.
                uri = try {
                    context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
            // Closed after both branches. When the query returns null, there is nothing to close.
            cursor?.close()
            return uri
        }

        /**
         * 通过video的dbId拿到video的URI路径
         */
        fun getVideoUri(context: Context, videoFile: File): Uri? {
            val filePath = videoFile.absolutePath
            val cr = context.contentResolver
            // The same lookup as getImageUri, but against the video table and the video base URI.
            val cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Video.Media._ID),
                    MediaStore.Video.Media.DATA + "=? ",
                    arrayOf(filePath), null)
            var uri: Uri? = null
            if (cursor != null && cursor.moveToFirst()) {
                val dbId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID))
                val baseUri = Uri.parse("content://media/external/video/media")
                uri = Uri.withAppendedPath(baseUri, "" + dbId)
            } else if (videoFile.exists()) {
                val value = ContentValues()
                // Images.Media.DATA and Video.Media.DATA name the same _data column, so the insert
                // uses the file path just as the query does.
                value.put(MediaStore.Images.Media.DATA, filePath)
                // Android 10+ refuses a file path (_data) in an insert: the caller then shares through
                // the FileProvider.
                uri = try {
                    context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, value)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
            cursor?.close()
            return uri
        }
    }

    /**
     * A bean with status 0 is switched to 2, and it is saved only when no row with its id exists
     * yet.
     */
    fun startDownload(video: DownloadBean, progressListener: ProgressCallback?) {

        val listener = DownloadTaskListener(this, video, progressListener)
        if (video.status == 0) {
            video.setStatus(2)
            val daoSession = GreenDaoManager.getInstance().getmDaoSession()
            val builder = daoSession.downloadBeanDao.queryBuilder()
            builder.where(DownloadBeanDao.Properties.Id.eq(video.id))
            // Skipping the insert keeps an existing row from being overwritten at this point.
            val videoList = builder.build().list()
            if (videoList.size == 0) {
                val daoSession1 = GreenDaoManager.getInstance().getmDaoSession()
                daoSession1.downloadBeanDao.insertOrReplace(video)
            }
        }

        // A known task is re-enqueued only while it is pending, idle or unknown. A running or
        // completed task is left alone, and the new listener is not attached.
        if (tasks.containsKey(video.id)) {
            val task = tasks[video.id]
            task?.let {
                val status = StatusUtil.getStatus(task)
                if (status == StatusUtil.Status.PENDING
                        || status == StatusUtil.Status.IDLE
                        || status == StatusUtil.Status.UNKNOWN) {
                    task.enqueue(listener)
                }
            }
        } else {

            val file = File(AppConfig.downloadDir(), video.id.toString() + ".mp4")
            if (file.exists()) {
                // Records the size of an already finished <id>.mp4. The task itself writes to
                // video.fileName.
                video.setDownloadedSize(file.length())
            }
            video.setStartTime(System.currentTimeMillis().toString() + "")
            val builder = DownloadTask.Builder(video.url, AppConfig.downloadDir(), video.fileName)
            // Progress callbacks arrive at least 30 ms apart and on the UI thread, where the
            // listener also renames files and writes the database.
            builder.setMinIntervalMillisCallbackProcess(30)
            builder.setAutoCallbackToUIThread(true)
            val task = builder.build()
            // Stored before enqueue, so cancelTask and a repeat startDownload find the task at
            // once.
            tasks[video.id] = task
            task.enqueue(listener)
        }
    }

    /**
     * Only rows on screen change. Without a RecyclerView, a matching id or a bound view holder,
     * the call does nothing.
     */
    private fun updateItemProgress(video: DownloadBean, progress: Int) {
        recyclerView?.let {
            var position = -1
            if (it.adapter != null) {
                adapter = it.adapter as VideoListAdapter3?
                position = adapter!!.indexOfVideo(video.id)
            }
            if (position != -1) {
                val itemHolder = it.findViewHolderForAdapterPosition(position) as VideoViewHolder?
                if (itemHolder != null) {
                    // -11 means failure: the row gets the alert icon and a toast.
                    if (progress == -11) {
                        itemHolder?.let {
                            MainThreadPoster.post(ShowDownloadFailed(itemHolder))
                        }

                    } else if (progress >= 100) {
                        // Saving again stamps the finish time. The RxBus "UPDATE_TASK" event
                        // carries the video id to its subscribers.
                        video.setFinishTime(AppConfig.currentTime())
                        val daoSession = GreenDaoManager.getInstance().getmDaoSession()
                        daoSession.downloadBeanDao.insertOrReplace(video)
                        itemHolder?.actionButton?.setVisibility(View.GONE)
                        RxBus.get().post("UPDATE_TASK", video.id)
                        itemHolder.currentText.setText("Download:100%")
                    } else {
                        itemHolder?.let {
                            // Values below 100 update only the row's text, through
                            // MainThreadPoster.
                            MainThreadPoster.post(ProgressTextUpdater(itemHolder, progress))
                        }
                    }
                }
            }
        }
    }

    /**
     * Downloads a video url into <id>.mp4 of the download folder and records it in the download
     * table. With showToast the user is told when it starts and how it ends.
     */
    fun download(activity: Activity, holder: RecyclerView.ViewHolder, url: String?, id: Long,
                 title: String, cover: String, showToast: Boolean) {
        // The file is fetched under the name <id>.temp, and the listener renames it to <id>.mp4 at
        // 100%.
        val video = DownloadBean()
        video.id = id
        video.title = title
        video.url = url
        video.videoUrl = url
        video.thumbnail = cover
        video.fileName = "$id.temp"
        video.mediaType = AppConfig.VIDEO_TYPE.code
        // Without showToast no callback is attached, so only the completion update reaches the
        // list row.
        startDownload(video, if (showToast) DownloadToastCallback() else null)
        if (showToast) {
            MessageUtils.showToast("Start Downloading...")
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        // Pass null to stop row updates. updateItemProgress then returns at once.
        this.recyclerView = recyclerView
    }
}
