/*
 * Drives the RecyclerView of downloaded videos, with one VideoViewHolder per DownloadBean in
 * videoList. Each bind reports a view event and sets visibility and the cover from the bean's
 * state and thumbnail. It also attaches new click listeners that capture the holder, the bean and
 * the position at that moment. The list is shared by reference: DeleteVideoClickListener removes
 * from it and notifies, while addVideo and markDownloadCanceled change it and notify here.
 * shareVideo hands a downloaded mp4 to another app by its id.
 */
package com.valvavia.hot.video.view.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.valvavia.hot.video.App
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.utils.DownloadUtils
import com.valvavia.hot.video.utils.MainThreadPoster
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogTracker
import com.video.download.status.chosen.R
import org.json.JSONObject
import java.io.File
import java.text.DecimalFormat

class VideoListAdapter3(val videoList: ArrayList<DownloadBean>, internal val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val decimalFormat = DecimalFormat("#.00")

    /**
     * Appends at the end and notifies only that index; with three items, the new one lands at 3.
     */
    fun addVideo(video: DownloadBean) {
        videoList.add(video)
        notifyItemInserted(videoList.size - 1)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_progress_manager, parent, false)
        return VideoViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val videoHolder = holder as VideoViewHolder
        val videoBean = videoList[position]
        videoHolder.title.text = videoBean.title
        //添加pv上报
        val viewedEvent = JSONObject()
        // The event goes out on every bind, so a row that is scrolled back into view reports
        // again.
        try {
            viewedEvent.put("page_url", "download")
            viewedEvent.put("video_id", videoBean.id)
            LogTracker.AnalyticsSender.getInstance().report(viewedEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // State 6 hides both the thumbnail and the action button; other rows show them again,
        // since a recycled holder may come from a state-6 or canceled row.
        if (videoBean.state == 6) {
            videoHolder.thumbImage.visibility = View.GONE
            videoHolder.actionButton.visibility = View.GONE
        } else {
            videoHolder.thumbImage.visibility = View.VISIBLE
            videoHolder.actionButton.visibility = View.VISIBLE
        }
        videoHolder.thumbImage.setOnClickListener(MediaClickListener(this, videoBean))

        //加载图片
        val thumbnail = videoBean.thumbnail
        // With no thumbnail, the placeholder is centred and a fetch task runs on a background
        // thread (the frame grab reads the network).
        if (thumbnail == null) {
            // The cover listener is cleared so a recycled holder does not keep a click target from
            // the bean it showed before.
            videoHolder.cover.scaleType = ImageView.ScaleType.CENTER_INSIDE
            videoHolder.cover.setOnClickListener(null)
            Thread(ThumbnailFetchTask(this, videoHolder, videoBean)).start()
        } else {
            videoHolder.cover.scaleType = ImageView.ScaleType.CENTER_CROP
            //填充并载入网络视频第一帧封面
            if (context != null) {
                // Glide starts from the Context that App.AppHolder.getInstance() returns, with the
                // video drawable as both placeholder and error image and a 300 ms cross-fade.
                Glide.with(App.AppHolder.getInstance())
                        .applyDefaultRequestOptions(RequestOptions().error(R.drawable.video)
                                .placeholder(R.drawable.video)
                        )
                        .load(thumbnail)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(videoHolder.cover)
                //设置图片点击事件
                videoHolder.cover.setOnClickListener(ImageDetailClickListener(thumbnail, this,
                        videoHolder, videoBean))
            }
        }

        // This check runs after the visibility reset above, so a canceled row's hidden button
        // overrides it. Paused rows get the download icon and tag, so the next tap starts the
        // download again.
        if (videoBean.state == AppConfig.statePaused()) {
            videoHolder.actionButton.setImageResource(R.drawable.download__)
            videoHolder.actionButton.setTag(R.id.action, "download")
        } else if (videoBean.state == AppConfig.stateCanceled()) {

            videoHolder.actionButton.visibility = View.GONE
        } else {
            // Other rows take the cancel branch on a click, as a fresh holder's untagged button does.
            videoHolder.actionButton.setTag(R.id.action, null)
        }

        //设置下载按钮点击事件
        videoHolder.actionButton.setOnClickListener(DownloadButtonClickListener(videoHolder, videoBean))

        //设置删除点击事件
        videoHolder.closeButton.setOnClickListener(DeleteVideoClickListener(this, videoBean, position))
    }

    /**
     * Looks for the mp4 named after videoId in the download directory and returns silently when it
     * is missing. Type 1 opens it with ACTION_VIEW; any other type sends it with ACTION_SEND, with
     * fixed share text. Only ActivityNotFoundException is caught, and it shows a centred toast.
     */
    internal fun shareVideo(videoId: String, type: Int) {
        val currentVideoFile = File(AppConfig.downloadDir(), "$videoId.mp4")
        if (!currentVideoFile.exists()) {
            return
        }
        if (context != null) {
            val intent = Intent()
            if (type == 1) {
                intent.action = Intent.ACTION_VIEW
            } else {
                intent.action = Intent.ACTION_SEND
            }
            intent.putExtra(Intent.EXTRA_TEXT, "Watching videos in Chosen can make 50Rs cash. Come and get it！\n \uD83D\uDC49 https://play.google.com/store/apps/details?id=com.video.download.status.chosen&referrer=utm_source%3Dsharecoins")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val uri: Uri
            if (currentVideoFile.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val fileUri = DownloadUtils.getVideoUri(context, currentVideoFile)
                    uri = fileUri ?: FileProvider.getUriForFile(context, App.AppHolder.getInstance()
                            .packageName + ".fileprovider", currentVideoFile)
                } else {
                    uri = Uri.fromFile(currentVideoFile)
                }
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.setDataAndType(uri, "video/*")
            } else {
                intent.type = "text/plain"
            }
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                MessageUtils.showCenterToast("share failed")
            }
        }
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    /**
     * Returns the index of the first bean whose id matches, found by indexOf on that bean, or -1
     * when none matches; with ids [5, 9], 9 gives 1 and 7 gives -1.
     */
    fun indexOfVideo(videoId: Long): Int {
        for (video in videoList) {
            if (videoId == video.id) {
                return videoList.indexOf(video)
            }
        }
        return -1
    }

    /**
     * Marks every bean with that id as canceled, not only the first, and notifies each one's row;
     * the rebind then hides that row's action button.
     */
    fun markDownloadCanceled(videoId: Long) {
        for (video in videoList) {
            if (videoId == video.id) {
                video.state = AppConfig.stateCanceled()
                notifyItemChanged(videoList.indexOf(video))
            }
        }
    }

}
