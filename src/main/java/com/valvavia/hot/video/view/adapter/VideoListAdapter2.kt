/*
 * Feeds a RecyclerView with video, picture and native-ad rows from a list of
 * ListDataBean.ItemListBean, choosing the row layout from the adapter mode and the row sizes from
 * both the mode and the item type. onBindViewHolder fills each row, sends a view log as JSON
 * through LogTracker, and wires click listeners that share one per-row JSON object and call back
 * into the adapter for liking, following, downloading and sharing. Downloads go through
 * DownloadUtils, and a video without a play URL first fetches its details; shareVideo then builds
 * a view or send intent for the saved <id>.mp4. Play events flow from GSYVideoPlayer callbacks to
 * the optional PlayListener, and two tap counters turn ten quick taps into recommend or block
 * requests. The adapter holds the caller's list by reference, and the mode must be set before
 * holders are created because layouts are chosen at creation.
 */
package com.valvavia.hot.video.view.adapter

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.hwangjr.rxbus.RxBus
import com.valvavia.hot.video.App
import com.valvavia.hot.video.MainActivity
import com.valvavia.hot.video.model.DetailRequest
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.model.GreenDaoManager
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.model.VideoDetailModel
import com.valvavia.hot.video.net.api.Api
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.AnalyticsTracker
import com.valvavia.hot.video.utils.BitmapSaver
import com.valvavia.hot.video.utils.CountFormatter
import com.valvavia.hot.video.utils.CryptoUtil
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.valvavia.hot.video.utils.DialogBuilder
import com.valvavia.hot.video.utils.DownloadListener
import com.valvavia.hot.video.utils.DownloadUtils
import com.valvavia.hot.video.utils.DurationFormatter
import com.valvavia.hot.video.utils.FileUtil
import com.valvavia.hot.video.utils.IntervalUtils
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.view.SampleCoverVideo
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.github.chrisbanes.photoview.PhotoView
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONArray
import org.json.JSONObject

class VideoListAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row position of the last video whose playback began preparing; written by
     * VideoPlayListener.onStartPrepared.
     */
    internal var lastPlayPosition: Int = 0
    /**
     * Shared with the caller: the constructor and setItems keep the given list itself, so
     * clearItems and appendItems change the caller's list too. Every reader uses !!, so the list
     * must be non-null before the RecyclerView asks for a count.
     */
    private var items: ArrayList<ListDataBean.ItemListBean>? = null

    internal var autoPlay = true
    internal var lastClickTime: Long = 0
    internal val context: Context
    internal val pageName: String
    private val category: String
    /**
     * Picks layouts in onCreateViewHolder and sizes, visibility and log tags in onBindViewHolder.
     * TYPE_VIDEO (3) doubles as the full-screen mode, MODE_FAVORITE is 4 and MODE_FOLLOW is 5.
     */
    private var mode = TYPE_VIDEO
    private val emptyPosition = -1
    /**
     * Ids already reported through PlayListener.onItemExposed. HashSet.add returns false for a
     * repeat, so each id is reported at most once per adapter instance, and only in modes other
     * than TYPE_VIDEO.
     */
    private val exposedIds = HashSet<Int>()
    /**
     * Times of the current run of quick taps for onRecommendTap, with tapCountA holding how many
     * slots are filled. A zero first slot means no run is in progress.
     */
    private var tapTimesA = LongArray(10)
    private var tapCountA = 0
    /**
     * The same pair for onBlockTap, kept apart so the two tap runs never mix.
     */
    private var tapTimesR = LongArray(10)
    private var tapCountR = 0
    /**
     * Built from the context in the constructor, so that context must be a FragmentActivity.
     */
    internal val permissions: RxPermissions

    private val minSizePx: Int
    private val unsetValue = -1
    /**
     * Bean of the row whose player last reported progress; set from the progress listener
     * installed in onBindViewHolder.
     */
    internal var selectedBean: ListDataBean.ItemListBean? = null
    /**
     * Created on the first detail request in downloadOrShare and reused after that; closed by
     * dismissLoadingDialog.
     */
    private var loadingDialog: Dialog? = null
    /**
     * While true, shareVideo returns early for every mode except 1.
     */
    internal var sharing = false
    /**
     * Optional. Every call on it is null-safe or null-checked, so play, exposure and share events
     * are dropped while it is unset.
     */
    internal var playListener: PlayListener? = null
    internal var isPaused: Boolean = false


    private var progressDialog: Dialog? = null
    internal var progressText: TextView? = null

    private val maxSizePx: Int
    /**
     * 30dp in pixels, set in the constructor. It is subtracted from the screen width to size
     * covers and players outside full-screen mode.
     */
    private var marginPx = 0
    internal var marginLargePx = 0


    fun getMode(): Int {
        return mode
    }

    /**
     * Empties the held list in place, which is also the caller's list, then redraws every row.
     */
    fun clearItems() {
        items!!.clear()
        notifyDataSetChanged()
    }


    /**
     * Binds read the new mode at once, but layouts change only for holders created afterwards. The
     * view type does not include the mode, so existing holders are reused as they are.
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Does nothing when no loading dialog was ever created.
     */
    internal fun dismissLoadingDialog() {
        if (loadingDialog !== null) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Also blanks the progress text, so the next download starts from an empty label. It expects
     * progressText to be non-null whenever progressDialog is.
     */
    internal fun dismissProgressDialog() {
        if (progressDialog !== null) {
            progressDialog!!.dismiss()
            progressText!!.setText("")
        }
    }

    /**
     * A picture tap outside full-screen mode only reports an analytics event named action,
     * carrying the item's category, link and page; nothing opens.
     */
    private class ImageClickListener constructor(val videoListAdapter2: VideoListAdapter2, private val bean: ListDataBean.ItemListBean) : View.OnClickListener {

        override fun onClick(view: View) {
            val map = HashMap<String, String>()
            map["category"] = bean.resourceType
            map["Action"] = "image"
            map["Label"] = bean.link.toString()
            map["page_url"] = videoListAdapter2.pageName
            MobclickAgent.onEvent(videoListAdapter2.context, "action", map)
        }

    }


    /**
     * Download listener that shows progress in progressText. On success it closes the progress
     * dialog and passes position to shareVideo as its mode.
     */
    inner class ProgressListener(private val position: Int, private val bean: ListDataBean.ItemListBean) : DownloadListener() {

        override fun onProgress(progress: Int) {
            DialogBuilder.updateProgressDialog(progress, progressText, false)
        }

        override fun onStart() {
        }

        override fun onSucceed(downloadPath: String) {
            dismissProgressDialog()
            MessageUtils.showCenterToast("download successful")
            // position travels on as shareVideo's mode, so a value of 1 opens the file with
            // ACTION_VIEW.
            shareVideo(bean, position)
        }

        override fun onError(error: String, throwable: Throwable) {
            MessageUtils.showToast("download failed")
            dismissLoadingDialog()
        }
    }

    /**
     * Listener for background downloads started with a known play URL. Progress and success are
     * ignored, and only a failure shows a toast.
     */
    private class DownloadCallback(val videoListAdapter2: VideoListAdapter2) : DownloadListener() {

        override fun onProgress(progress: Int) {
        }

        override fun onStart() {
        }

        override fun onSucceed(downloadPath: String) {
        }

        override fun onError(error: String, throwable: Throwable) {
            MessageUtils.showToast("download failed")
        }

    }

    /**
     * Runs after the storage permission is granted. Videos go to DownloadUtils. A picture is saved
     * straight from the cover view's drawing cache, so it is stored at the size it is shown rather
     * than fetched again.
     */
    internal fun downloadOrShare(holder: RecyclerView.ViewHolder, bean: ListDataBean.ItemListBean, videoHolder: VideoViewHolder) {
        // Once IntervalUtils reports the key due, the ad task is reported before the download
        // starts, and the same key names the task.
        if (IntervalUtils.isDueHalfDay("f23sd")) {
            vibrateAndReportAd("f23sd")
        }
        if ("video" == bean.type) {
            // With a direct play URL the file downloads in the background, and only errors are
            // reported. Otherwise the detail request runs first, and its success leads to
            // queueDownload with action 1, which shares the file when it is done.
            if (bean.playUrl != null) {
                // 下载操作
                DownloadUtils.getInstance().startDownload(DownloadBean(bean), DownloadCallback(this))
                AnalyticsTracker.sendDownloadLog(bean.id)
                MessageUtils.showToast("Start Downloading...")
            } else {
                // The dialog is built once and reused for later requests.
                if (loadingDialog == null) {
                    loadingDialog = DialogBuilder.instance.createLoadingDialog(context, "", true)
                }
                loadingDialog!!.show()

                // Only the first URL of playUrlList is asked for details, so that list must not be
                // empty. The reply is handled on the main thread.
                ApiClient.api.getDetail(bean.playUrlList.get(0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DetailSubscriber(this, bean))
            }
        } else {
            // Builds the view's bitmap, so drawingCache below holds the cover as it is currently
            // drawn.
            videoHolder.coverImage.buildDrawingCache()
            // createImageFile may return null, which leads to the failure toast below.
            val imageFile = FileUtil.createImageFile(videoHolder.itemView.context, "chosen_download")
            if (imageFile != null) {
                BitmapSaver.saveBitmap(imageFile, videoHolder.coverImage.drawingCache)
                BitmapSaver.scanFile(videoHolder.itemView.context, imageFile)
                // Where the media store refuses the path, the download row keeps the file's own uri.
                val imageUri = FileUtil.getImageUri(context, imageFile) ?: Uri.fromFile(imageFile)
                val downloadBean = DownloadBean(bean.id, 6, bean.description, imageUri.toString(), imageFile.absolutePath)
                val daoSession = GreenDaoManager.getInstance().getmDaoSession()
                // insertOrReplace overwrites a row with the same key instead of failing.
                daoSession.downloadBeanDao.insertOrReplace(downloadBean)
                MessageUtils.showToast("saved at ${imageFile.absolutePath}")

            } else {
                MessageUtils.showToast("Download failed")
            }
        }
    }

    /**
     * Video rows get the follow layout in MODE_FOLLOW and MODE_FAVORITE, and the full-screen gsy
     * layout in every other mode, including storageMode's 6. Any other view type inflates the
     * native-ad layout. Both video layouts go into VideoViewHolder, so they must share its view
     * ids.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == TYPE_VIDEO -> when {
                mode == TYPE_VIDEO -> VideoViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_video_list_gsy, viewGroup, false))
                mode == MODE_FOLLOW -> VideoViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_video_list_follow, viewGroup, false))
                mode == MODE_FAVORITE -> VideoViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_video_list_follow, viewGroup, false))
                else -> VideoViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_video_list_gsy, viewGroup, false))
            }
            else ->
                AdViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_ad, viewGroup, false))
        }
    }

    /**
     * The context must be a FragmentActivity, or the cast for RxPermissions throws. Pixel sizes
     * come from dp through AutoSizeUtils; for example, 30dp at a density of 3 gives a marginPx of
     * 90. itemHeightPx sits in the companion, so each new adapter rewrites it for all adapters.
     */
    constructor(list: ArrayList<ListDataBean.ItemListBean>?, context: Context, pageName: String, category: String) : super() {
        items = list
        this.context = context
        this.pageName = pageName
        this.category = category
        minSizePx = AutoSizeUtils.dp2px(App.get(), 50f)
        itemHeightPx = AutoSizeUtils.dp2px(App.get(), 60f)
        maxSizePx = AutoSizeUtils.dp2px(App.get(), 257f)
        marginPx = AutoSizeUtils.dp2px(App.get(), 30f)
        marginLargePx = AutoSizeUtils.dp2px(App.get(), 55f)
        permissions = RxPermissions(context as FragmentActivity)
    }


    /**
     * Reports the tap as an analytics event, then asks for write-storage permission. The answer
     * arrives in DownloadPermissionObserver, which holds this listener to reach the bean and the
     * holders.
     */
    private class DownloadClickListener constructor(val videoListAdapter2: VideoListAdapter2, val bean: ListDataBean.ItemListBean, val `object`: JSONObject, val holder: RecyclerView.ViewHolder, val videoHolder: VideoViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            val map = HashMap<String, String>()
            map["category"] = bean.resourceType
            map["Action"] = "download"
            map["Label"] = bean.link.toString()
            map["page_url"] = videoListAdapter2.pageName
            MobclickAgent.onEvent(videoListAdapter2.context, "action", map)
            videoListAdapter2.permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(DownloadPermissionObserver(this))

        }

    }


    /**
     * Used outside full-screen mode on the row's detail view. It tags the shared per-row log
     * object with block_label detail and the link, then sends it. Put failures are swallowed, so
     * the send still happens.
     */
    private class AuthorAvatarClickListener constructor(val videoListAdapter2: VideoListAdapter2, val bean: ListDataBean.ItemListBean, val `object`: JSONObject) : View.OnClickListener {

        override fun onClick(v: View?) {
            try {
                `object`.put("block_label", "detail")
                bean.link ?.let { `object`.put("block_label_link", it)}
            } catch (exception: Exception) {
            }
            LogTracker.getInstance().send(`object`)
        }

    }

    /**
     * The avatar tap in full-screen mode. It sends the same log as AuthorAvatarClickListener,
     * labelled header.
     */
    private class AuthorRedirectClickListener constructor(val videoListAdapter2: VideoListAdapter2, val bean: ListDataBean.ItemListBean, val `object`: JSONObject) : View.OnClickListener {
        override fun onClick(v: View?) {
            try {
                `object`.put("block_label", "header")
                bean.link ?.let { `object`.put("block_label_link", it)}
            } catch (exception: Exception) {
            }
            LogTracker.getInstance().send(`object`)
        }

    }

    /**
     * Logs a share, then calls shareVideo with mode 2. That mode uses ACTION_SEND, posts sharetask
     * and calls onItemShared.
     */
    private class ShareClickListener (val videoListAdapter2: VideoListAdapter2, val bean: ListDataBean.ItemListBean, val `object`: JSONObject, val videoHolder: VideoViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            try {
                `object`.put("block_label", "share")
                bean.link ?.let { `object`.put("block_label_link", it)}
            } catch (exception: Exception) {
            }
            LogTracker.getInstance().send(`object`)
            videoListAdapter2.shareVideo(bean, 2)
        }

    }

    /**
     * Logs every tap, even for authors already followed. Only the icon changes here;
     * onBindViewHolder picks the icon from bean.author.isFollowed, so a rebind draws it from the
     * bean again.
     */
    private class FollowClickListener  constructor(val videoListAdapter2: VideoListAdapter2, val bean: ListDataBean.ItemListBean, val `object`: JSONObject, val videoHolder: VideoViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            try {
                `object`.put("block_label", "follow")
                bean.link ?.let { `object`.put("block_label_link", it)}
            } catch (exception: Exception) {
            }
            LogTracker.getInstance().send(`object`)
            if (bean.author != null && bean.author!!.isFollowed) {
                return
            }
            videoHolder.addImage.setImageResource(R.drawable.checked)
        }

    }

    /**
     * Counts a like once, because the isLiked check ends later taps before they are logged. The
     * bean is updated along with the views so a rebound row keeps the liked state and count; for
     * example, 1499 becomes 1500 and is formatted by CountFormatter.
     */
    private class LikeClickListener  constructor(val videoListAdapter2: VideoListAdapter2, val bean: ListDataBean.ItemListBean, val videoHolder: VideoViewHolder, val `object`: JSONObject) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (bean.isLiked) {
                return
            }
            try {
                `object`.put("block_label", "like")
                bean.link ?.let { `object`.put("block_label_link", it)}
            } catch (exception: Exception) {
            }
            LogTracker.getInstance().send(`object`)

            videoHolder.likeImage.setImageResource(R.drawable.liked)

            bean.likeCount = bean.likeCount + 1
            videoHolder.likeCountView.text = CountFormatter.format(bean.likeCount)
            bean.isLiked = true
        }

    }

    /**
     * Receives the permission result from RxPermissions: true starts downloadOrShare, and false
     * only shows a warning. A null result would throw at !!.
     */
    private class DownloadPermissionObserver constructor(val downloadClickListener: DownloadClickListener) : Consumer<Boolean> {

        override fun accept(t: Boolean?) {
            if (t!!) {
                downloadClickListener.videoListAdapter2.downloadOrShare(downloadClickListener.holder, downloadClickListener.bean, downloadClickListener.videoHolder)
            } else {
                MessageUtils.showToast("warning：not allow download")
            }
        }

    }

    /**
     * Handles the detail reply for downloadOrShare. On error it closes the loading dialog and
     * shows no message.
     */
    class DetailSubscriber(val videoListAdapter2: VideoListAdapter2, val bean: ListDataBean.ItemListBean): DisposableObserver<Any>() {
        override fun onComplete() {
        }

        /**
         * A video reply gives the bean its play URL before the download of this bean starts.
         */
        override fun onNext(t: Any) {
            val media = (t as DetailRequest).graphql.shortcode_media
            // Only a VideoDetailModel flagged as a video sets playUrl. Any other reply leaves
            // playUrl as it was, and the bean is still queued below with 1 as its position value.
            if (media is VideoDetailModel && media.isIs_video) {
                bean.playUrl = media.video_url
            }
            videoListAdapter2.queueDownload(bean, 1)
        }

        override fun onError(e: Throwable) {
            videoListAdapter2.dismissLoadingDialog()
        }

    }

    /**
     * Starts the download with the package-level ProgressListener, built from this adapter, the
     * position value and the bean.
     */
    internal fun queueDownload(bean: ListDataBean.ItemListBean, position: Int) {
        DownloadUtils.getInstance().startDownload(DownloadBean(bean), com.valvavia.hot.video.view.adapter.ProgressListener(this, position, bean))
    }

    override fun getItemCount(): Int {
        return this.items!!.size
    }

    /**
     * Only the item's type string decides the view type: "ad" gives TYPE_AD (2), and anything
     * else, null included, gives TYPE_VIDEO (3).
     */
    override fun getItemViewType(position: Int): Int {
        val currentItem = items!![position]
        return if ("ad" == currentItem.type) TYPE_AD
        else TYPE_VIDEO
    }

    /**
     * Callbacks from the adapter to its host. onPlayStop has an empty default body, so
     * implementers need only the other four.
     */
    interface PlayListener {
        fun onPlayStop() {

        }
        fun onItemPlayed(id: Int)
        fun onVideoStart(view: SampleCoverVideo, position: Int)
        fun onItemExposed(id: Int)
        fun onItemShared(id: Int)
    }


    /**
     * Looks up the native-ad views once per holder, so each bind only fills them.
     */
    class AdViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        val rootView = contentView
        val mediaView: MediaView = rootView.findViewById<MediaView>(R.id.native_ad_media)
        val titleView: TextView = rootView.findViewById<TextView>(R.id.native_ad_title)
        val bodyView: TextView = rootView.findViewById<TextView>(R.id.native_ad_body)
        val socialContextView: TextView = rootView.findViewById<TextView>(R.id.native_ad_social_context)
        val sponsoredView: TextView = rootView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val callToActionButton: Button = rootView.findViewById<Button>(R.id.native_ad_call_to_action)
        val iconView: AdIconView = rootView.findViewById<AdIconView>(R.id.native_ad_icon)
        val choicesContainer: LinearLayout = rootView.findViewById(R.id.ad_choices_container)
        val adContainer: RelativeLayout = rootView.findViewById(R.id.container)
    }


    /**
     * One holder class serves both video layouts and picture rows. Each holder owns its
     * GSYVideoOptionBuilder, which is reconfigured and applied to videoPlayer on every video bind.
     */
    class VideoViewHolder constructor(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private var beanId = 0
        val playerManager = GSYVideoOptionBuilder()
        private val messageLayout: LinearLayout = itemView.findViewById(R.id.msg)
        val avatarImage: ImageView = itemView.findViewById(R.id.icon) // 头像
        val likeImage: ImageView = itemView.findViewById(R.id.like_img)
        val addImage: ImageView = itemView.findViewById(R.id.add)
        val moreImage: ImageView = itemView.findViewById(R.id.more)
        val coverImage: PhotoView = itemView.findViewById(R.id.image)
        val likeLayout: LinearLayout = itemView.findViewById(R.id.like)
        val likeCountView: TextView = itemView.findViewById(R.id.like_num)
        val tabNameView: TextView = itemView.findViewById(R.id.tab_name)
        val nameView: TextView = itemView.findViewById(R.id.name)
        val downloadCountView: TextView = itemView.findViewById(R.id.download_num)
        val downloadLayout: LinearLayout = itemView.findViewById(R.id.download)
        val shareLayout: LinearLayout = itemView.findViewById(R.id.share)
        val shareCountView: TextView = itemView.findViewById(R.id.share_num)
        val commentCountView: TextView = itemView.findViewById(R.id.comment_num)
        val viewCountView: TextView = itemView.findViewById(R.id.view_num)
        val durationView: TextView = itemView.findViewById(R.id.duration)
        val videoPlayer: SampleCoverVideo = itemView.findViewById(R.id.player)
        val descriptionView: TextView = itemView.findViewById(R.id.dec)

        fun setBeanId(beanId: Int) {
            this.beanId = beanId
        }

    }

    /**
     * Player callbacks for one bound row. Each stop, finish or error shows the duration and view
     * count again. onStartPrepared also records the row as lastPlayPosition, while thumb and icon
     * starts only notify the PlayListener.
     */
    private inner class VideoPlayListener internal constructor(var bean: ListDataBean.ItemListBean, var videoHolder: VideoViewHolder, var position: Int) : GSYSampleCallBack() {
        override fun onPrepared(url: String, vararg objects: Any) {
            // Reports the bean id as played once the player is prepared.
            playListener?.onItemPlayed(bean.id)
        }

        override fun onAutoComplete(url: String, vararg objects: Any) {
            videoHolder.durationView.visibility = View.VISIBLE
            videoHolder.viewCountView.visibility = View.VISIBLE
        }

        override fun onClickStop(url: String, vararg objects: Any) {
            videoHolder.durationView.visibility = View.VISIBLE
            videoHolder.viewCountView.visibility = View.VISIBLE
        }

        override fun onClickStartError(url: String, vararg objects: Any) {
            videoHolder.durationView.visibility = View.VISIBLE
            videoHolder.viewCountView.visibility = View.VISIBLE
        }

        override fun onStartPrepared(url: String, vararg objects: Any) {
            lastPlayPosition = position
            playListener?.onVideoStart(videoHolder.videoPlayer, position)
        }

        override fun onClickStartThumb(url: String, vararg objects: Any) {
            playListener?.onVideoStart(videoHolder.videoPlayer, position)
        }

        override fun onClickStartIcon(url: String, vararg objects: Any) {
            playListener?.onVideoStart(videoHolder.videoPlayer, position)
        }

        override fun onPlayError(url: String, vararg objects: Any) {
            videoHolder.durationView.visibility = View.VISIBLE
            videoHolder.viewCountView.visibility = View.VISIBLE
        }
    }

    fun setPlayListener(playListener: PlayListener) {
        this.playListener = playListener
    }

    /**
     * Routes a tap to onBlockTap, so each tap is one step of the ten-tap run.
     */
    private inner class ItemDetailClickListener(private val bean: ListDataBean.ItemListBean) : View.OnClickListener {
        override fun onClick(v: View) {
            onBlockTap(bean)
        }

    }
    /**
     * Appends in place and announces only the new range. For example, 20 held items plus 10 new
     * ones insert positions 20 to 29.
     */
    fun appendItems(newData: ArrayList<ListDataBean.ItemListBean>) {
        val startPosition = items!!.size
        items!!.addAll(newData)
        notifyItemRangeInserted(startPosition, newData.size)
    }

    /**
     * Replaces the list reference instead of copying, so the adapter then shares newData with the
     * caller.
     */
    fun setItems(newData: ArrayList<ListDataBean.ItemListBean>) {
        items = newData
        notifyDataSetChanged()
    }

    /**
     * Sizes the ad media to the row's measured width at a 560:310 ratio using integer division.
     * For example, a row 1080 px wide gives 1080 * 310 / 560 = 597 px high.
     */
    private inner class LayoutSizeListener(private val adViewHolder: AdViewHolder) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val w = adViewHolder.itemView.measuredWidth
            val params = adViewHolder.mediaView.layoutParams
            params.width = w
            params.height = w * 310 / 560
            adViewHolder.mediaView.layoutParams = params
            adViewHolder.mediaView.invalidate()
            adViewHolder.itemView.requestLayout()
        }
    }

    /**
     * Routes a tap to onRecommendTap.
     */
    private inner class ItemClickListener(private val bean: ListDataBean.ItemListBean) : View.OnClickListener {
        override fun onClick(v: View) {
            onRecommendTap(bean)
        }

    }

    /**
     * Reports the ad task named by taskId. The token encrypts the device id, a string resource, a
     * fresh random UUID and a fixed suffix, and the same UUID also goes out in clear as its own
     * argument. An IOException from encryption leaves the token empty, and the request is still
     * sent. The vibrator and the task id go to the package-level AdTaskObserver.
     */
    fun vibrateAndReportAd(taskId: String) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val uuid = UUID.randomUUID()
        val token: String = try {
            CryptoUtil.encrypt(DeviceIdUtils.getDeviceId() + App.get().getString(R.string.hel_name) + uuid + "42")!!
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
        ApiClient.api.adTask(Api.baseUrl + Api.adPath, uuid.toString(), token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(com.valvavia.hot.video.view.adapter.AdTaskObserver(vibrator, taskId))
    }

    // Ten taps within 500 ms of each other mark the item as recommended
    fun onRecommendTap(bean: ListDataBean.ItemListBean) {
        val time = System.currentTimeMillis()
        // A zero first slot starts a new run, including right after the tenth tap cleared the
        // array. tapCountA is not reset there; this check starts the count over.
        if (tapTimesA[0] == 0L) {
            tapTimesA[0] = time
            tapCountA = 1
        } else {
            // Example: taps at 1000, 1300 and 1900 ms. The second tap comes 300 ms after the first
            // and extends the run to two. The third comes 600 ms after the second and restarts the
            // run with itself as the only tap.
            if (time - tapTimesA[tapCountA - 1] > 500) {
                tapTimesA = LongArray(10)
                tapTimesA[0] = time
                tapCountA = 1
            } else {
                tapTimesA[tapCountA] = time
                tapCountA++
                if (tapCountA == 10) {
                    MessageUtils.showToast("clicked a")
                    tapTimesA = LongArray(10)
                    // Copies the item id and the device id to the clipboard, then sends a
                    // RECOMMEND request for this item and category. The result and any error are
                    // both ignored.
                    MainActivity.copyToClipboard(bean.id.toString() + "\n" + DeviceIdUtils.getDeviceId(), context)
                    ApiClient.api.addVideo(DeviceIdUtils.getDeviceId(),
                            bean.id,
                            "RECOMMEND", category).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { })
                }
            }
        }
    }

    // Ten taps within 500 ms of each other mark the item as blocked
    fun onBlockTap(bean: ListDataBean.ItemListBean) {
        // Works step by step like onRecommendTap, but on its own arrays, and ends in a BLOCK
        // request.
        val time = System.currentTimeMillis()
        if (tapTimesR[0] == 0L) {
            tapTimesR[0] = time
            tapCountR = 1
        } else {
            if (time - tapTimesR[tapCountR - 1] > 500) {
                tapTimesR = LongArray(10)
                tapTimesR[0] = time
                tapCountR = 1
            } else {
                tapTimesR[tapCountR] = time
                tapCountR++
                if (tapCountR == 10) {
                    MessageUtils.showToast("clicked r")
                    tapTimesR = LongArray(10)
                    MainActivity.copyToClipboard(bean.id.toString() + "\n" + DeviceIdUtils.getDeviceId(), context)
                    ApiClient.api.addVideo(DeviceIdUtils.getDeviceId(),
                            bean.id,
                            "BLOCK", category).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { })
                }
            }
        }
    }

    class AdTaskObserver(private val vibrator: Vibrator, private val id : String) : DisposableObserver<Any>() {

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
        }

        override fun onNext(t: Any) {
        }

    }

    /**
     * mode selects the intent. A mode of 1 opens the video with ACTION_VIEW, which the sharing
     * flag does not block; any other value sends it with ACTION_SEND unless sharing is set. Only
     * modes other than 1 post sharetask, and only mode 2 calls onItemShared. The analytics event
     * and the share-complete log go out for every call that gets past the early returns, even when
     * no app could take the intent.
     */
    internal fun shareVideo(bean: ListDataBean.ItemListBean, mode: Int) {
        // Closes the loading dialog first, so it closes even when the method returns early.
        dismissLoadingDialog()
        val file = File(AppConfig.downloadDir(), bean.id.toString() + ".mp4")
        // Sharing needs the file already downloaded as <id>.mp4 under AppConfig.downloadDir();
        // otherwise the method returns silently.
        if (!file.exists()) return
        val share = Intent()
        if (mode == 1) share.action = Intent.ACTION_VIEW else {
            if (sharing) return
            share.action = Intent.ACTION_SEND
        }
        share.putExtra(Intent.EXTRA_TEXT, "Watching videos in Chosen can make 50Rs cash. Come and get it！\n" +
                " \uD83D\uDC49 https://play.google.com/store/apps/details?id=com.video.download.status.chosen&referrer=utm_source%3Dsharecoins")
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (file.exists()) {
            val contentUri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = DownloadUtils.getVideoUri(context, file) ?: FileProvider.getUriForFile(context, App.get().packageName + ".fileprovider", file)
            } else {
                contentUri = Uri.fromFile(file)
            }
            // Assigning flags replaces the whole flag set, leaving read-URI permission as the only
            // flag.
            share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            share.putExtra(Intent.EXTRA_STREAM, contentUri)
            share.setDataAndType(contentUri, "video/*")
        } else share.type = "text/plain"
        try {
            context.startActivity(share)
            // A sent share raises MainActivity's share-reward request (sent when the user comes back).
            if (mode != 1) RxBus.get().post("sharetask", mode)
        } catch (e: ActivityNotFoundException) {
            MessageUtils.showCenterToast("share failed")
        }
        val map = HashMap<String, String>()
        map["category"] = bean.resourceType
        map["Action"] = "share"
        map["Label"] = bean.link
        map["page_url"] = pageName
        MobclickAgent.onEvent(context, "action", map)
        if (playListener != null && mode == 2) {
            playListener!!.onItemShared(bean.id)
        }
        AnalyticsTracker.sendShareCompleteLog(bean.id)
    }

    /**
     * Image counterpart of shareVideo. It always uses ACTION_SEND, with no sharing-flag check, no
     * reward post and no analytics.
     */
    internal fun shareImage(file: File) {
        dismissLoadingDialog()
        if (context != null) {
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_TEXT, "Watching videos in Chosen can make 50Rs cash. Come and get it！\n" +
                    " \uD83D\uDC49 https://play.google.com/store/apps/details?id=com.video.download.status.chosen&referrer=utm_source%3Dsharecoins")
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (file.exists()) {
                val contentUri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = DownloadUtils.getImageUri(context, file) ?: FileProvider.getUriForFile(context, App.get().packageName + ".fileprovider", file)
                } else {
                    contentUri = Uri.fromFile(file)
                }
                share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                share.putExtra(Intent.EXTRA_STREAM, contentUri)
                share.setDataAndType(contentUri, "image/*")
            } else share.type = "text/plain"
            try {
                context.startActivity(share)
            } catch (e: ActivityNotFoundException) {
                MessageUtils.showCenterToast("share failed")
            }
        }
    }

    /**
     * Reads the item through holder.adapterPosition rather than the position argument. The player
     * gets position as its play position and actualPosition for its callbacks. Video and picture
     * rows share one path that logs the view and sets the author, counts, sizes and listeners. Ad
     * rows are filled from AdManager's cached native ad for the item's placement.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val actualPosition = holder.adapterPosition
        val bean = items!![actualPosition]
        val itemViewType = getItemViewType(actualPosition)

        if (itemViewType == TYPE_VIDEO) {
            // One JSON object per bind. It is sent here as a view log, then handed to the click
            // listeners, which add block_label and block_label_link to this same object before
            // each send.
            val `object` = JSONObject()
            try {
                `object`.put("video_id", bean.id)
                // Rows without an author log author_id as the string "0".
                if (bean.author != null) {
                    `object`.put("author_id", bean.author?.id)
                } else `object`.put("author_id", 0.toString())

                // The page tag follows the mode: MODE_FOLLOW gives follow and TYPE_VIDEO gives
                // foryou. MODE_FAVORITE, storageMode's 6 and any other mode give collection.
                if (mode == MODE_FOLLOW) {
                    `object`.put("page_url_parameter", "title=follow")
                } else if (mode == TYPE_VIDEO) {
                    `object`.put("page_url_parameter", "title=foryou")
                } else {
                    `object`.put("page_url_parameter", "title=collection")
                }
                `object`.put("page_url", pageName)

                val tagNames = JSONArray()
                // tag_name is an empty array when the item has no tags. A null entry in tagList
                // throws at !!, and the catch below then skips the send.
                if (bean.tagList != null && bean.tagList!!.size > 0) {
                    val size = bean.tagList!!.size
                    for (i in 0 until size) {
                        val tagBean = bean.tagList!![i]
                        tagNames.put(tagBean!!.name)
                    }
                }
                `object`.put("tag_name", tagNames)
                `object`.put("source_channel", bean.channel)
                `object`.put("source_type", bean.type)
                `object`.put("video_duration", bean.duration)
                LogTracker.getInstance().send(`object`)
            } catch (e: Exception) {
                e.printStackTrace()
            }


            val videoHolder = holder as VideoViewHolder
            videoHolder.setBeanId(bean.id)
            // Without an author, the avatar falls back to R.drawable.ha, the same drawable Glide
            // shows when the load fails.
            if (bean.author != null) {
                Glide.with(holder.itemView).load(bean.author!!.avatar).apply(RequestOptions.bitmapTransform(CircleCrop()).error(R.drawable.ha)).into(videoHolder.avatarImage)
            } else {
                videoHolder.avatarImage.setImageResource(R.drawable.ha)
            }
            // Full-screen mode puts the author handler on the avatar. Other modes report exposure
            // once per id and put the handler on the detail view instead.
            if (mode == TYPE_VIDEO) {
                videoHolder.avatarImage.setOnClickListener(com.valvavia.hot.video.view.adapter.AuthorRedirectClickListener(this, bean, `object`))
            } else {
                if (exposedIds.add(bean.id)) {
                    playListener?.onItemExposed(bean.id)
                }
                videoHolder.itemView.findViewById<View>(R.id.detail)
                        .setOnClickListener(com.valvavia.hot.video.view.adapter.AuthorAvatarClickListener(this, bean, `object`))
            }
            if (bean.author != null) {
                videoHolder.nameView.text = bean.author!!.nickname
            } else {
                videoHolder.nameView.text = context.getString(R.string.unknown)
            }

            // The follow icon shows as checked only when the author exists and is followed.
            if (bean.author != null) {
                if (bean.author!!.isFollowed) {
                    videoHolder.addImage.setImageResource(R.drawable.checked)
                } else {
                    videoHolder.addImage.setImageResource(R.drawable.follow_add)
                }
            } else {
                videoHolder.addImage.setImageResource(R.drawable.follow_add)
            }
            videoHolder.addImage.setOnClickListener(com.valvavia.hot.video.view.adapter.FollowClickListener(this, bean, `object`, videoHolder))


            videoHolder.downloadCountView.text = CountFormatter.format(bean.downloadCount)
            // Downloads and shares are always formatted, but comments are formatted only above
            // 1000, so 999 shows as "999".
            videoHolder.shareCountView.text = CountFormatter.format(bean.shareCount)

            // 评论
            if (bean.commentCount > 1000) {
                videoHolder.commentCountView.text = CountFormatter.format(bean.commentCount)
            } else {
                videoHolder.commentCountView.text = bean.commentCount.toString()
            }


            // Modes other than full-screen show the counts, duration, more icon and cover, and
            // hide the tab name; full-screen mode does the reverse. The type branches below may
            // override these.
            if (mode != TYPE_VIDEO) {
                videoHolder.viewCountView.visibility = View.VISIBLE
                videoHolder.durationView.visibility = View.VISIBLE
                videoHolder.moreImage.visibility = View.VISIBLE
                videoHolder.tabNameView.visibility = View.GONE
                videoHolder.coverImage.visibility = View.VISIBLE
            } else {
                videoHolder.viewCountView.visibility = View.GONE
                videoHolder.durationView.visibility = View.GONE
                videoHolder.moreImage.visibility = View.GONE
                videoHolder.tabNameView.visibility = View.VISIBLE
                videoHolder.coverImage.visibility = View.GONE
            }

            // Picture rows hide the player and its background, and show only the cover.
            if ("picture" == bean.type) {
                videoHolder.coverImage.visibility = View.VISIBLE
                videoHolder.videoPlayer.visibility = View.GONE
                videoHolder.itemView.findViewById<View>(R.id.view_bg).visibility = View.GONE
                videoHolder.durationView.visibility = View.GONE
                videoHolder.viewCountView.visibility = View.GONE
                // Full-screen mode sizes the row to the whole screen from AdManager. Other modes
                // fit the picture to the screen width minus marginPx and add 145dp for the row's
                // other views.
                if (mode == TYPE_VIDEO) {
                    videoHolder.itemView.layoutParams.width = AdManager.getInstance().screenWidth
                    videoHolder.itemView.layoutParams.height = AdManager.getInstance().screenHeight
                } else if (bean.width > 0 && bean.height > 0) {
                    val scale = 1.0f * bean.width / (1.0f * (AdManager.getInstance().screenWidth - marginPx))
                    val height = bean.height / scale
                    Log.d(TAG, "onBindViewHolder: scale" + scale + ",height:" + height)
                    videoHolder.itemView.layoutParams.width = AdManager.getInstance().screenWidth
                    videoHolder.itemView.layoutParams.height = height.toInt() + AutoSizeUtils.dp2px(videoHolder.itemView.context, 145f)
                    videoHolder.coverImage.layoutParams.width = AdManager.getInstance().screenWidth - marginPx
                    videoHolder.coverImage.layoutParams.height = height.toInt()
                } else {
                    // Without known dimensions the cover is square: scale is 1, so the height
                    // equals the available width, such as 990 px on a 1080 px screen with a
                    // marginPx of 90.
                    val scale = 1.0f * (AdManager.getInstance().screenWidth - marginPx) / (1.0f * (AdManager.getInstance().screenWidth - marginPx))
                    val height = (AdManager.getInstance().screenWidth - marginPx) / scale
                    Log.d(TAG, "onBindViewHolder: scale" + scale + ",height:" + height)
                    videoHolder.itemView.layoutParams.width = AdManager.getInstance().screenWidth
                    videoHolder.itemView.layoutParams.height = height.toInt() + AutoSizeUtils.dp2px(videoHolder.itemView.context, 145f)
                    videoHolder.coverImage.layoutParams.width = AdManager.getInstance().screenWidth - marginPx
                    videoHolder.coverImage.layoutParams.height = height.toInt()
                }

                if (mode != TYPE_VIDEO) {
                    videoHolder.coverImage.setOnClickListener(com.valvavia.hot.video.view.adapter.ImageClickListener(this, bean))
                }

                // Cross-fades over 300 ms from a black placeholder, and a failed load leaves it
                // black.
                Glide.with(holder.itemView.context)
                        .load(bean.cover)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .apply(RequestOptions()
                                .error(R.drawable.black)
                                .placeholder(R.drawable.black))
                        .into(videoHolder.coverImage)

            } else if ("video" == bean.type) {
                // The size step is skipped when either dimension is zero or negative, since scale
                // would then be zero and the height would not be finite. In that case the row
                // keeps the size it had before.
                if (bean.width > 0 && bean.height > 0) {
                    if (mode == TYPE_VIDEO) {
                        // In full-screen mode the player takes the full screen width and the
                        // height that keeps the video's ratio. For example, 720x1280 on a 1080
                        // screen gives a scale of 0.667 and a height of 1920.
                        val scale = 1.0f * bean.width / (1.0f * AdManager.getInstance().screenWidth)
                        val height = bean.height / scale
                        videoHolder.itemView.layoutParams.width = AdManager.getInstance().screenWidth
                        if (mode == MODE_FOLLOW) {
                            videoHolder.itemView.layoutParams.width = AdManager.getInstance().screenWidth
                            videoHolder.itemView.layoutParams.height = height.toInt() + AutoSizeUtils.dp2px(videoHolder.itemView.context, 175f)
                        }

                        videoHolder.videoPlayer.layoutParams.width = AdManager.getInstance().screenWidth
                        videoHolder.videoPlayer.layoutParams.height = height.toInt()
                    } else {
                        // Other modes fit the player to the screen width minus marginPx, and make
                        // the row 175dp taller than the player.
                        val scale = 1.0f * bean.width / (1.0f * (AdManager.getInstance().screenWidth - marginPx))
                        val height = bean.height / scale
                        videoHolder.itemView.layoutParams.width = AdManager.getInstance().screenWidth
                        videoHolder.itemView.layoutParams.height = height.toInt() + AutoSizeUtils.dp2px(videoHolder.itemView.context, 175f)
                        videoHolder.videoPlayer.layoutParams.width = AdManager.getInstance().screenWidth - marginPx
                        videoHolder.videoPlayer.layoutParams.height = height.toInt()
                    }
                }

                val invisible = View.INVISIBLE
                val visible = View.VISIBLE
                videoHolder.durationView.visibility = visible
                videoHolder.viewCountView.visibility = visible
                videoHolder.coverImage.visibility = View.GONE
                videoHolder.videoPlayer.visibility = visible
                // A holder that showed a picture row had its background overlay hidden.
                videoHolder.itemView.findViewById<View>(R.id.view_bg).visibility = visible


                // INVISIBLE rather than GONE, so the follow layout keeps the space of the hidden
                // labels.
                if (mode == MODE_FOLLOW) {
                    videoHolder.durationView.visibility = invisible
                    videoHolder.viewCountView.visibility = invisible
                } else {
                    videoHolder.durationView.visibility = visible
                    videoHolder.viewCountView.visibility = visible
                }

                videoHolder.durationView.text = DurationFormatter.format(bean.duration, 5)

                val headers = HashMap<String, String>()
                // Reapplies every option to the reused builder and builds it into this row's
                // player, tagged with TAG and the bind position. The first URL of playUrlList is
                // played, so that list must hold at least one entry.
                videoHolder.playerManager
                        .setIsTouchWiget(false)
                        .setUrl(bean.playUrlList[0])
                        .setCacheWithPlay(true)
                        .setRotateViewAuto(false)
                        .setLockLand(false)
                        .setPlayTag(TAG)
                        .setMapHeadData(headers)
                        .setShowFullAnimation(false)
                        .setNeedShowWifiTip(false)
                        .setNeedLockFull(false)
                        .setLooping(true)
                        .setThumbPlay(true)
                        .setReleaseWhenLossAudio(true)
                        .setPlayPosition(position)
                        .setVideoAllCallBack(com.valvavia.hot.video.view.adapter.VideoPlayListener(this, bean, videoHolder, actualPosition))
                        .build(videoHolder.videoPlayer)
                videoHolder.videoPlayer.setBean(bean)
                videoHolder.videoPlayer.setPageName(pageName)
                videoHolder.videoPlayer.loadCover(bean.cover, R.drawable.grey, R.drawable.black)

                videoHolder.videoPlayer.titleTextView.visibility = View.GONE
                //设置返回键
                videoHolder.videoPlayer.backButton.visibility = View.GONE
                videoHolder.videoPlayer.fullscreenButton.visibility = View.GONE //全屏功能关闭

                // Each progress tick records this row's bean as selectedBean and goes to
                // PlayProgressListener (play report, auto-advance after two thirds).
                val playProgressListener = PlayProgressListener(this, bean)
                videoHolder.videoPlayer.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                    selectedBean = bean
                    playProgressListener.onProgress(progress, secProgress, currentPosition, duration)
                }
            }
            // Manage-mode buttons are wired only in full-screen mode, and only while
            // AppConfig.isManageMode is true.
            if (mode == TYPE_VIDEO && AppConfig.isManageMode) {
                videoHolder.itemView.findViewById<View>(R.id.add_).setOnClickListener(RecommendClickListener(this, bean))
                videoHolder.itemView.findViewById<View>(R.id.remove_).setOnClickListener(BlockClickListener(this, bean))
            }


            videoHolder.viewCountView.text = CountFormatter.format(bean.playCount) + context.getString(R.string.view)
            videoHolder.likeCountView.text = CountFormatter.format(bean.likeCount)


            // 喜欢
            if (bean.isLiked) {
                videoHolder.likeImage.setImageResource(R.drawable.liked)
            } else {
                videoHolder.likeImage.setImageResource(R.drawable.like)
            }
            // Each bind makes fresh listeners holding this row's bean, holder and log object,
            // replacing those of the item the holder showed before.
            videoHolder.likeLayout.setOnClickListener(com.valvavia.hot.video.view.adapter.LikeClickListener(this, bean, videoHolder, `object`))

            videoHolder.descriptionView.text = bean.description

            videoHolder.downloadLayout.setOnClickListener(com.valvavia.hot.video.view.adapter.DownloadClickListener(this, bean, `object`, holder, videoHolder))

            videoHolder.shareLayout.setOnClickListener(com.valvavia.hot.video.view.adapter.ShareClickListener(this, bean, `object`, videoHolder))

        } else {
            val adHolder = holder as AdViewHolder
            // No loaded ad for this placement hides the whole row, with no height so it takes no
            // room in the list, and returns before any ad view is bound.
            val nativeAd: NativeAd? = AdManager.getInstance().getNativeAd(bean.placement)
            if (nativeAd != null) {
                Log.d(TAG, "onBindViewHolder: " + nativeAd.placementId)
            }
            if (nativeAd == null) {
                adHolder.itemView.visibility = View.GONE
                adHolder.rootView.visibility = View.GONE
                adHolder.itemView.layoutParams.height = 0
                return
            } else {
                adHolder.itemView.visibility = View.VISIBLE
            }

            // Each visible ad resets the row size, which undoes the zero height a hidden ad may
            // have left on a recycled holder: a full page in full-screen mode, wrap content
            // otherwise.
            if (mode == TYPE_VIDEO) {
                val params: RecyclerView.LayoutParams = adHolder.itemView.getLayoutParams() as RecyclerView.LayoutParams
                // 这里设置为全屏
                params.height = RecyclerView.LayoutParams.MATCH_PARENT
                adHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
            } else {
                adHolder.itemView.layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
                adHolder.itemView.layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
                adHolder.adContainer.layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
            }

            // Undoes the GONE that was set on rootView if this holder last showed a missing ad.
            adHolder.rootView.visibility = View.VISIBLE

            // Cleared first, so a recycled holder does not stack a second AdChoices view.
            adHolder.choicesContainer.removeAllViews()
            adHolder.titleView.setText(nativeAd.advertiserName)
            adHolder.bodyView.setText(nativeAd.adBodyText)
            adHolder.socialContextView.setText(nativeAd.adSocialContext)
            adHolder.sponsoredView.setText(nativeAd.sponsoredTranslation)
            adHolder.callToActionButton.setText(nativeAd.adCallToAction)
            // INVISIBLE keeps the button's space when the ad has no call to action.
            adHolder.callToActionButton.setVisibility(
                    if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE)

            // Create the AdChoices icon
            val adChoicesView = AdChoicesView(context, nativeAd, true)
            adHolder.choicesContainer.addView(adChoicesView, 0)

            // Size the MediaView once the item is laid out
            adHolder.itemView.viewTreeObserver.addOnGlobalLayoutListener(com.valvavia.hot.video.view.adapter.LayoutSizeListener(this, adHolder))

            // Register the CTA button to listen for clicks.
            val clickableViews = ArrayList<View>()
            clickableViews.add(adHolder.callToActionButton)
            // Only the CTA button is in the clickable list, so it is the only view passed for
            // clicks.
            nativeAd.registerViewForInteraction(adHolder.itemView, adHolder.mediaView, adHolder.iconView, clickableViews)
        }
    }

    /**
     * itemHeightPx lives here and is rewritten by each constructor, so all adapters share it.
     * TYPE_VIDEO serves as both a view type and a mode.
     */
    companion object {
        private var itemHeightPx = 0
        val TYPE_AD = 2
        val TYPE_VIDEO = 3
        val TAG = "VideoListAdapter"
        val MODE_FOLLOW = 5
        val MODE_FAVORITE = 4

        /**
         * Mode of the saved-videos pager (ItemFragment). Any value other than 3, 4 and 5 gets the
         * full-screen layout and is reported as title=collection.
         */
        fun storageMode(): Int {
            return 6
        }
    }

}
