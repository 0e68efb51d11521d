package com.valvavia.hot.video.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.valvavia.hot.video.model.ListDataBean

/**
 * The feed's video player: a GSY player with a cover image shown until playback starts. It keeps
 * the item it plays.
 */
class SampleCoverVideo : StandardGSYVideoPlayer {

    private val coverImage: ImageView = ImageView(context)
    private var bean: ListDataBean.ItemListBean? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
        setThumbImageView(coverImage)
    }

    fun setBean(bean: ListDataBean.ItemListBean) {
        this.bean = bean
    }

    /** The feed passes its page name; the player itself has no use for it. */
    fun setPageName(pageName: String) {
    }

    /**
     * Loads the cover from url into the thumb image, with placeholderRes while loading and errorRes
     * when it fails.
     */
    fun loadCover(url: String?, placeholderRes: Int, errorRes: Int) {
        Glide.with(context.applicationContext)
            .load(url)
            .apply(RequestOptions().placeholder(placeholderRes).error(errorRes).centerCrop())
            .into(coverImage)
    }

    /**
     * Starts the video from the beginning: the item's play url once it has one (a refreshed url
     * replaces an expired one), else the url set up by the option builder.
     */
    fun startPlay() {
        val url = bean?.playUrl
        if (url != null && url != mOriginUrl) {
            setUp(url, mCache, mCachePath, mMapHeadData, mTitle)
        }
        startPlayLogic()
    }
}
