/*
 * Backs a RecyclerView of posts: getItemViewType maps each position to a video, image or ad code,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the list
 * picked by mode. Video rows set up a GSY player through the holder's option builder, image rows
 * load the post's display URL with Glide into a PhotoView, and ad rows render a Facebook native ad
 * looked up in AdManager by the edge's adId. Download buttons check storage permission first, then
 * hand off to GetVideoUtils or DownloadUtils. The context field is only set once a row has been
 * bound.
 */
package com.valvavia.hot.video.view.adapter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvavia.hot.video.App
import com.valvavia.hot.video.model.InsQueryHashModel
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.utils.DownloadUtils
import com.valvavia.hot.video.utils.UserActionRecorder
import com.valvavia.hot.video.utils.GetVideoUtils
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.view.SimpleVideo
import com.facebook.ads.AdChoicesView
import com.facebook.ads.NativeAd
import com.github.chrisbanes.photoview.PhotoView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.video.download.status.chosen.R
import java.io.File

/**
 * Shows one of two lists, picked by mode: items when mode equals MODE_ITEMS, otherwise the
 * insEdges passed in. Every position lookup indexes the list for the current mode.
 */
class VideoListAdapter(insEdges: ArrayList<InsQueryHashModel.DataBean.UserBean.EdgeOwnerToTimelineMediaBean.EdgesBeanXXX>,
                       private val activity: Activity,
                       private val mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows for MODE_ITEMS; starts empty, and getItemCount reads its size in that mode.
     */
    private var items = ArrayList<ListDataBean.ItemListBean>()
    /**
     * Rows for every mode other than MODE_ITEMS, including ad entries whose type is "ad".
     */
    private var insEdges = ArrayList<InsQueryHashModel.DataBean.UserBean.EdgeOwnerToTimelineMediaBean.EdgesBeanXXX>()
    /**
     * Taken from the most recently bound holder's view; it stays null until the first
     * onBindViewHolder call, and the AdChoicesView in the ad branch is built with it.
     */
    private var context: Context? =null

    /**
     * Mode codes are compared with the constructor's mode; view type codes are produced by
     * getItemViewType and matched again in onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        private var MODE_ITEMS = 21
        private val MODE_INS_EDGES = 22

        private var TYPE_VIDEO = 2
        private var TYPE_IMAGE = 222
        private var TYPE_AD = 23
        private var TYPE_UNKNOWN = 2322
    }

    /**
     * Stores the caller's ArrayList itself rather than a copy, so later changes the caller makes
     * to it show up here once the adapter is notified.
     */
    init {
        this.insEdges = insEdges
    }

    /**
     * Ads use VideoListAdapter2.AdViewHolder, which onBindViewHolder casts to. Any other view type
     * falls through to the slidecar layout held by this adapter's AdViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == TYPE_VIDEO) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_play_video, parent, false)
            return VideoViewHolder(view)
        }
        if(viewType == TYPE_IMAGE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_play_image, parent, false)
            return ImageViewHolder(view)
        }
        if(viewType == TYPE_AD) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_ad, parent, false)
            return VideoListAdapter2.AdViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_play_slidecar, parent, false)
        return AdViewHolder(view)
    }

    /**
     * Does nothing unless the downloaded file <id>.mp4 exists in AppConfig.downloadDir(). A type of 1
     * opens the video with ACTION_VIEW; any other type sends it with ACTION_SEND.
     */
    private fun shareItem(bean: ListDataBean.ItemListBean, type: Int) {
        val file = File(AppConfig.downloadDir(), bean.id.toString() + ".mp4")
        if (!file.exists()) return
        val GooglePlayUrl = "https://play.google.com/store/apps/details?id=com.video.download.status.chosen&referrer=utm_source%3Dsharecoins"
        context?.let {con ->
            val intent = Intent()
            if (type == 1) {
                intent.action = Intent.ACTION_VIEW
            } else {
                intent.action = Intent.ACTION_SEND
            }
            intent.putExtra(Intent.EXTRA_TEXT, "Watching videos in Chosen can make 50Rs cash. Come and get it！\n \uD83D\uDC49 " + GooglePlayUrl)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            var uri: Uri?
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = DownloadUtils.getVideoUri(con, file)
                    if (uri==null) {
                        uri = FileProvider.getUriForFile(context!!, App.get().packageName + ".fileprovider", file)
                    }
                } else {
                    uri = Uri.fromFile(file)
                }
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.setDataAndType(uri, "video/*")
            } else {
                intent.type = "text/plain"
            }
            try {
                context!!.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                MessageUtils.showCenterToast("share failed")
            }

        }
        UserActionRecorder.recordShare(bean.id)
    }

    /**
     * Reads the view type again for the position and fills only the branch that matches; each
     * branch casts the holder to the class onCreateViewHolder made for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        context = holder.itemView.context
        // Passed as the player's request headers; it stays empty.
        val map = HashMap<String, String>()
        var url = ""
        // Stays 0 unless the video branch assigns it; it is the id handed to the download helpers.
        var video_id:Long = 0
        var video_url: String? = ""
        var videoTitle=""
        var videoCover=""
        if(getItemViewType(position) == TYPE_VIDEO) {
            val playHolder = (holder as VideoViewHolder)
            // MODE_ITEMS rows carry their own id, title and cover; the ID is converted to Long for
            // the download calls.
            if (mode == MODE_ITEMS) {            // 普通条目列表
                video_url = items[position].playUrl
                video_id = items[position].id.toLong()
                videoTitle = items[position].description
                videoCover = items[position].cover
                if (items[position].playUrl != null){     // url not from ins
                    url = items[position].playUrl
                    playHolder.player.playUrl = url
                }else{
                    url = items[position].link
                    if (url.endsWith("/")) {
                        url += "?__a=1"
                    } else {
                        url += "/?__a=1"
                    }
                    playHolder.player.ins_url = url
                }
            } else {                    // ins返回的列表
            // Any exception in these lines, for example when the caption edge list is empty and
            // edges[0] throws, leaves the title empty, while values already assigned before the
            // throw are kept.
            try {
                    video_url = insEdges[position].node.video_url
                    // Edges have no numeric id here, so the bind time in milliseconds serves as
                    // the download id.
                    video_id = System.currentTimeMillis()
                    videoTitle = insEdges[position].node.edge_media_to_caption.edges[0].node.text
                }catch (e:Exception){
                    videoTitle = ""
                }
                // The page URL is built from the shortcode and wrapped by AppConfig.pageUrl, then
                // gets the same "/?__a=1" suffix rule as the link above.
                url = AppConfig.pageUrl("https://www.instagram.com/p/" + insEdges[position].node.shortcode)
                videoCover = insEdges[position].node.display_url
                if (url.endsWith("/")) {
                    url += "?__a=1"
                } else {
                    url += "/?__a=1"
                }
                playHolder.player.ins_url = url
            }

            // The same option builder lives on the holder and is reused on each bind; build
            // applies the options to this row's player. The play tag is the bind time, so it
            // differs on every bind, and the play position ties the player to this adapter
            // position.
            playHolder.optionBuilder.setIsTouchWiget(false)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false) //是否根据角度旋转，false 可避免突然旋转的冲突
                .setLockLand(false)
                .setPlayTag(System.currentTimeMillis().toString())
                .setMapHeadData(map)
                .setShowFullAnimation(false)
                .setNeedShowWifiTip(false)
                .setNeedLockFull(false)
                .setLooping(true)
                .setThumbPlay(true)
                .setReleaseWhenLossAudio(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onQuitFullscreen(url: String, vararg objects: Any) {
                        GSYVideoManager.backFromWindowFull(playHolder.itemView.context)
                    }

                    // Finishing a MODE_ITEMS video marks that item as both played and started.
                    override fun onAutoComplete(url: String, vararg objects: Any) {
                        super.onAutoComplete(url, *objects)
                        if (mode ==MODE_ITEMS) {
                            items[position].isPlayed = true
                            items[position].isStarted = true
                        }
                    }
                })
                .build(playHolder.player)

            // The cover is loaded from whichever list matches the mode, using the two drawables
            // passed in.
            if (mode ==MODE_ITEMS) {
                playHolder.player.loadCover(items[position].cover, R.drawable.grey, R.drawable.black)
            }else{
                playHolder.player.loadCover(insEdges[position].node.display_url, R.drawable.grey, R.drawable.black)
            }
            playHolder.player.titleTextView.visibility = View.GONE //隐藏title
            playHolder.player.backButton.visibility = View.GONE
            playHolder.player.fullscreenButton.visibility = View.GONE //隐藏全屏按钮


            // 进度回调
            playHolder.player.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->

                if (mode == MODE_ITEMS) {
                    // Stores the progress only when the listener reports exactly 90 and the stored
                    // value is not above 90; reaching 10 percent or more marks the item as
                    // started.
                    if(progress ==90){
                        if (items[position].progress <= 90) {
                            items[position].progress = progress
                        }
                    }
                    if (progress >= 10) {
                        items[position].isStarted = true
                    }
                }

            }

            // Fixed copies of the bound values, so the click listener below downloads what this
            // bind computed.
            val finalVideoTitle = videoTitle
            val finalVideoCover = videoCover
            val finalUrl = url
            val finalVideo_url = video_url

            playHolder.downloadButton.setOnClickListener {
                if (MessageUtils.isReadStoragePermissionOk(activity)) {
                    // Skips the download only when the direct video URL is the empty string; a
                    // null URL does not equal "" and still proceeds.
                    if ("" != finalVideo_url) {
                        // URLs under the wrapped Instagram host are resolved through GetVideoUtils
                        // from the page URL; any other URL is downloaded directly from the video
                        // URL.
                        if (finalUrl.startsWith(AppConfig.pageUrl("https://www.instagram.com"))) {
                            GetVideoUtils.getInstance(activity).getVideoFromIns(position, playHolder, finalUrl, video_id, finalVideoTitle, finalVideoCover,true)
                        } else {
                            DownloadUtils.getInstance().download(activity, playHolder, finalVideo_url, video_id, finalVideoTitle, finalVideoCover, true)
                        }
                    }
                } else {
                    Toast.makeText(activity, "Accessing storage is not granted ", Toast.LENGTH_SHORT).show()
                }
            }

        } else if(getItemViewType(position) == TYPE_IMAGE) {
            // Image rows always read insEdges, since MODE_ITEMS never yields TYPE_IMAGE.
            val imageHolder = (holder as ImageViewHolder)
            Glide.with(imageHolder.itemView)
                .load(insEdges[position].node.display_url)
                .into(imageHolder.photoView)
            // Passes the display URL as the URL, title and cover, and uses the node id as a Long
            // for the id; without permission nothing happens.
            imageHolder.downloadButton.setOnClickListener {
                if (MessageUtils.isReadStoragePermissionOk(activity)) {
                    GetVideoUtils.getInstance(activity).getVideoFromIns(position, imageHolder, insEdges[position].node.display_url,insEdges[position].node.id.toLong(),insEdges[position].node.display_url,insEdges[position].node.display_url,true)
                }
            }
        }else if(getItemViewType(position) == TYPE_UNKNOWN) {
            // nothing is bound for this type
        }else if(getItemViewType(position) == TYPE_AD) {
            val adHolder = holder as VideoListAdapter2.AdViewHolder
            // The ad is looked up in AdManager by the id carried on the edge.
            val nativeAd = AdManager.getInstance().getNativeAd(insEdges[position].adId)
            // With no loaded ad, the row is hidden and given zero height so it takes no space in
            // the list; the early return skips the rest of the bind.
            if (nativeAd == null) {
                adHolder.itemView.visibility = View.GONE
                adHolder.rootView.visibility = View.GONE
                adHolder.itemView.layoutParams.height = 0
                return
            }
            // A recycled holder may have been collapsed by the branch above, so visibility and
            // sizes are restored before the ad is shown.
            adHolder.itemView.visibility = View.VISIBLE
            adHolder.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            adHolder.itemView.layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT
            adHolder.adContainer.layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT
            adHolder.rootView.visibility = View.VISIBLE
            // Clears the previous AdChoices icon so a reused holder never ends up showing two.
            adHolder.choicesContainer.removeAllViews()
            // Set the Text.
            adHolder.titleView.text = nativeAd.advertiserName
            adHolder.bodyView.text = nativeAd.adBodyText
            adHolder.socialContextView.text = nativeAd.adSocialContext
            adHolder.sponsoredView.text = nativeAd.sponsoredTranslation
            adHolder.callToActionButton.text = nativeAd.adCallToAction
            adHolder.callToActionButton.visibility =
                if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE

            // Add adChoices icon
            val adChoicesView = AdChoicesView(this.context, nativeAd, true)
            adHolder.choicesContainer.addView(adChoicesView, 0)
            // Register the CTA button to listen for clicks.
            val clickableViews = ArrayList<View>()
            clickableViews.add(adHolder.callToActionButton)
            nativeAd.registerViewForInteraction(
                adHolder.itemView,
                adHolder.mediaView,
                adHolder.iconView,
                clickableViews
            )
        }

    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows, so no bind takes place.
        return if(mode == MODE_ITEMS) items.size else insEdges.size
    }

    /**
     * In MODE_ITEMS every row is a video. Otherwise GraphVideo maps to video, GraphSidecar and
     * GraphImage map to image, an edge whose type is "ad" maps to ad, and anything else falls back
     * to video.
     */
    override fun getItemViewType(position: Int): Int {
        if(mode == MODE_ITEMS) return TYPE_VIDEO
        else if(insEdges[position].node.__typename == "GraphVideo") return TYPE_VIDEO
        else if(insEdges[position].node.__typename == "GraphSidecar") return TYPE_IMAGE
        else if(insEdges[position].node.__typename == "GraphImage") return TYPE_IMAGE
        return if(insEdges[position].type == "ad") TYPE_AD else TYPE_VIDEO
    }

    inner class VideoViewHolder(view:View): RecyclerView.ViewHolder(view) {
        /**
         * A holder-owned builder, set up again on each bind before build is called on the player.
         */
        val optionBuilder = GSYVideoOptionBuilder()
        val player: SimpleVideo = view.findViewById<View>(R.id.player) as SimpleVideo
        val downloadButton: ImageView = view.findViewById<View>(R.id.download) as ImageView
    }

    inner class ImageViewHolder(view:View): RecyclerView.ViewHolder(view) {
        /**
         * The image layout reuses the player id, looked up here as a PhotoView.
         */
        val photoView= view.findViewById<View>(R.id.player) as PhotoView
        var downloadButton = view.findViewById<View>(R.id.download) as ImageView
    }

    inner class AdViewHolder(view:View): RecyclerView.ViewHolder(view) {
        /**
         * The view with the player id, cast to a RecyclerView, in the layout inflated for
         * unmatched view types.
         */
        val recyclerView= view.findViewById<View>(R.id.player) as RecyclerView
    }
}
