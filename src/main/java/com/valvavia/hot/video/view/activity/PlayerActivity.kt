/*
 * Single-video player screen. onCreate reads the result bean, wires the controls and the download
 * button, then either plays a verified URL at once or resolves it first. The YouTube path goes
 * through fetchVideoInfo to PlayerYoutubeUrlConsumer. The other path goes through
 * PlayerScriptLoader, and setScript takes the page script it finds. A resolved URL is written back
 * into bean with isIs_verified set before playback starts. The loading dialog is created lazily,
 * and dismissLoading may be called from any thread.
 */
package com.valvavia.hot.video.view.activity

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valvavia.hot.video.BaseActivity
import com.valvavia.hot.video.model.DownloadBean
import com.valvavia.hot.video.model.InsUserModel
import com.valvavia.hot.video.model.PVideoModel
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.remote.GsonProvider
import com.valvavia.hot.video.utils.DialogBuilder
import com.valvavia.hot.video.utils.DownloadUtils
import com.valvavia.hot.video.utils.MainThreadPoster
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.view.SampleCoverVideo
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * Plays one search result. A result whose play URL is not known yet is resolved first, behind a
 * loading dialog: a YouTube result ("ytb") from its video-info page, any other from the scripts of
 * its page. The download button works once the URL is verified.
 */
class PlayerActivity : BaseActivity() {

    /**
     * Shared with the controls holder and the listeners. It is set from the layout before
     * PlayerControlsHolder is built, which reads it with !!.
     */
    var player: SampleCoverVideo? = null
    var dialog: Dialog? = null
    /**
     * The result being played; setScript rewrites its url and verified flag in place.
     */
    var bean: InsUserModel.UsersBean.UserBean? = null
    private var controls: PlayerControlsHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        bean = intent.getSerializableExtra(beanKey) as InsUserModel.UsersBean.UserBean?
        player = findViewById(R.id.player)
        // Must come after player is found, because the holder reads activity.player with !!.
        controls = PlayerControlsHolder(this)
        findViewById<View>(R.id.download).setOnClickListener(PlayerDownloadClickListener(this, RxPermissions(this)))

        // A missing bean or url ends the screen with a toast before any player setup.
        val current = bean
        val url = current?.url
        if (current == null || url == null) {
            MessageUtils.showToast("not found")
            finish()
            return
        }
        player!!.titleTextView?.text = current.title
        if (current.isIs_verified) {
            setVideoUrl(url)
        } else {
            showLoading()
            if ("ytb" == current.type) {
                ApiClient.api.fetchVideoInfo(videoInfoUrl(url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle<ResponseBody>())
                    .subscribe(PlayerYoutubeUrlConsumer(this, current), PlayerErrorConsumer(this))
            } else {
                // The script path has no Rx chain here; setScript is the entry point for its
                // result.
                MainThreadPoster.execute(PlayerScriptLoader(this))
            }
        }
    }

    /**
     * The video-info page of a YouTube link: the id is the "v" parameter of a watch link, or the
     * link itself when it has none.
     */
    private fun videoInfoUrl(url: String): String {
        // For a link whose query is v=abc the id is abc. A link without v is sent whole, encoded
        // by Uri.encode.
        val id = Uri.parse(url).getQueryParameter("v") ?: url
        return AppConfig.pageUrl(youtubeInfoUrl + Uri.encode(id))
    }

    private fun showLoading() {
        // One dialog is reused across calls, so repeated showLoading calls do not stack dialogs.
        if (dialog == null) {
            dialog = DialogBuilder.instance.createLoadingDialog(this, "", true)
        }
        dialog!!.show()
    }

    /**
     * Safe from any thread: the dialog is hidden on the main thread.
     */
    fun dismissLoading() {
        MainThreadPoster.post(PlayerDialogHider(this))
    }

    /**
     * Called from a worker thread with the page script that holds the media definitions. The
     * second definition's URL becomes the play URL (as in the search screen's parser).
     */
    fun setScript(script: String) {
        // start is the script's first brace and end is where the last "uage":" marker begins. The
        // JSON is cut to end + 11: the 7-character marker plus the 4 characters after it. With the
        // marker at 100, the substring runs from start up to 111.
        val start = script.indexOf("{")
        val end = script.lastIndexOf("uage\":\"")
        // If either marker is missing, the bean and the player are left untouched.
        if (start == -1 || end == -1) return
        // A null parse or a null videoUrl likewise returns without playing.
        val model = GsonProvider.gson.fromJson(script.substring(start, end + 11), PVideoModel::class.java) ?: return
        val url = model.mediaDefinitions[1].videoUrl ?: return
        // From here on the bean carries the resolved URL and counts as verified.
        bean?.url = url
        bean?.isIs_verified = true
        // runOnUiThread is used because this method runs off the main thread, and the player must
        // be set up on the main thread.
        runOnUiThread { setVideoUrl(url) }
    }

    /**
     * Sets the stream on the player and starts it.
     */
    fun setVideoUrl(url: String) {
        // The URL may arrive after the user has left; a finishing activity does not start
        // playback.
        if (isFinishing) return
        // Touch gestures are off, and the stream is cached while playing and looped. TAG marks
        // this screen's player in GSYVideoManager.
        GSYVideoOptionBuilder()
            .setIsTouchWiget(false)
            .setUrl(url)
            .setCacheWithPlay(true)
            .setLooping(true)
            .setPlayTag(TAG)
            .build(player!!)
        player!!.startPlay()
    }

    /**
     * Downloads the verified video; the file is named after the id derived from its URL, so a
     * second download of the same video reuses the same record.
     */
    fun download(bean: InsUserModel.UsersBean.UserBean) {
        val url = bean.url ?: return
        val video = DownloadBean()
        // The id depends on the URL only: a hash of -5 gives 5. Converting to Long before abs
        // keeps Int.MIN_VALUE positive, as 2147483648.
        video.id = Math.abs(url.hashCode().toLong())
        video.title = bean.title
        video.name = bean.title
        video.url = url
        video.videoUrl = url
        video.mediaType = AppConfig.VIDEO_TYPE.code
        // The file name is that id plus .mp4, for example 5.mp4.
        video.fileName = video.id.toString() + ".mp4"
        video.status = 0
        DownloadUtils.getInstance().startDownload(video, PlayerDownloadListener(this))
        MessageUtils.showToast("Start Downloading...")
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume follow the activity, so playback stops while the screen is in the
        // background.
        player?.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        player?.onVideoResume()
    }

    override fun onDestroy() {
        // Releases every GSY player, not only this one, and closes the dialog before the window
        // goes away.
        GSYVideoManager.releaseAllVideos()
        dialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "PlayerActivity"

        /**
         * Extra holding the result to play (a Serializable InsUserModel.UsersBean.UserBean).
         */
        const val beanKey = "bean"

        /**
         * YouTube's video-info page; the video id is appended.
         */
        var youtubeInfoUrl = "https://www.youtube.com/get_video_info?video_id="
    }
}
