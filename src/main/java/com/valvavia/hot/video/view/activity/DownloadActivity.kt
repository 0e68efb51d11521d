/*
 * Shows the downloads stored in the local database. onCreate sets the layout, registers with the
 * event bus, wires the views and logs a page view. It then loads every stored row, ordered by id,
 * into an adapter backed by the videos list. A cancel event posted on the UPDATE_TASK tag is
 * passed to the adapter by task id, so the adapter can mark that download as canceled.
 */
package com.valvavia.hot.video.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvavia.hot.video.BaseActivity
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.model.DownloadBeanDao
import com.valvavia.hot.video.model.GreenDaoManager
import com.valvavia.hot.video.utils.DownloadUtils
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.view.adapter.VideoListAdapter3
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.video.download.status.chosen.R

class DownloadActivity: BaseActivity() {

    /**
     * Null until initViews runs; every use below dereferences it, so initViews must come first.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Backing list handed to the adapter created in loadDownloads; nothing in this class clears
     * it.
     */
    private val videos = ArrayList<DownloadBean>()
    /**
     * Null until loadDownloads runs, which is why the event subscriber checks it before use.
     */
    private var adapter: VideoListAdapter3? = null

    private fun addVideo(video: DownloadBean) {
        // Sets the adapter on every call, so the list view shows it once the first row arrives; it
        // requires initViews to have set recyclerView.
        recyclerView!!.adapter = adapter
        adapter!!.addVideo(video)
    }

    private fun loadDownloads() {
            adapter = VideoListAdapter3(videos,this)
            val dao = GreenDaoManager.getInstance().getmDaoSession()
            val downloadBeanDao = dao.downloadBeanDao
            val queryBuilder = downloadBeanDao.queryBuilder()
            queryBuilder.orderAsc(DownloadBeanDao.Properties.Id)
            // The empty-state button and text are shown only when the table has no rows; count()
            // runs as a separate query from list() below.
            if (queryBuilder.count() > 0) {
                val tip = findViewById<Button>(R.id.tip)
                tip.visibility = View.GONE
                val tip1 = findViewById<TextView>(R.id.tip_1)
                tip1.visibility = View.GONE
            } else {
                val tip = findViewById<Button>(R.id.tip)
                tip.visibility = View.VISIBLE
                val tip1 = findViewById<TextView>(R.id.tip_1)
                tip1.visibility = View.VISIBLE
            }
            val list: MutableList<DownloadBean> = queryBuilder.list()
            for (video in list) {
                // Each row is copied field by field into a new bean, so any field not set here
                // keeps the bean's default value.
                val videoBean = DownloadBean()
                videoBean.id = video.getId()
                videoBean.title = video.getTitle()
                videoBean.url = video.getUrl()
                videoBean.path = video.getPath()
                videoBean.fileSize = video.getFileSize()
                videoBean.progress = video.getProgress()
                videoBean.status = video.getStatus()
                videoBean.createdAt = video.getCreatedAt()
                videoBean.updatedAt = video.getUpdatedAt()
                videoBean.name = video.getName()
                // The adapter also reads these: state, media type, file name and the image fields.
                videoBean.state = video.getState()
                videoBean.mediaType = video.getMediaType()
                videoBean.fileName = video.getFileName()
                videoBean.thumbnail = video.getThumbnail()
                videoBean.imageUrl = video.getImageUrl()
                videoBean.videoUrl = video.getVideoUrl()
                videoBean.totalSize = video.getTotalSize()
                addVideo(videoBean)
            }

    }

    private fun initViews() {

        recyclerView = findViewById(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(this)
        recyclerView!!.setLayoutManager(layoutManager)
        val backButton = findViewById<View>(R.id.back)
        backButton.setOnClickListener ( BackClickListener(this))
        findViewById<View>(R.id.tip).setOnClickListener ( DownloadCloseClickListener(this) )
        // DownloadUtils holds the list view only while the activity is shown. It is cleared again
        // in onStop and set again in onResume.
        DownloadUtils.getInstance().setRecyclerView(recyclerView!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)
        RxBus.get().register(this)
        // initViews must run before loadDownloads, because addVideo dereferences recyclerView.
        initViews()
        LogTracker.AnalyticsSender.getInstance().trackPage("download")
        loadDownloads()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from delivering UPDATE_TASK events to a destroyed activity.
        RxBus.get().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        DownloadUtils.getInstance().setRecyclerView(recyclerView)
    }

    override fun onStop() {
        super.onStop()
        DownloadUtils.getInstance().setRecyclerView(null)
    }

    /**
     * Runs on the main thread. Events that arrive before the adapter exists are ignored. The id is
     * boxed (Long?) because RxBus matches the posted java.lang.Long by its exact class.
     */
    @Subscribe(tags = [Tag("UPDATE_TASK")],thread = EventThread.MAIN_THREAD)
    fun markTaskCanceled(taskId: Long?) {
        if (null != adapter && taskId != null)
        {
            adapter!!.markDownloadCanceled(taskId)
        }
    }
}
