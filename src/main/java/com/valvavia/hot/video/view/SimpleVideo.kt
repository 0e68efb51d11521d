package com.valvavia.hot.video.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The player of the full-screen Instagram pager: a GSY player with a cover image. playUrl is the
 * direct video url when the item has one; ins_url is the post's JSON page ("…/?__a=1") otherwise.
 */
class SimpleVideo : StandardGSYVideoPlayer {

    private val coverImage: ImageView = ImageView(context)
    var playUrl: String? = null
    var ins_url: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
        setThumbImageView(coverImage)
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
}
