/*
 * Shows a single image in a zoomable PhotoView, loaded by Glide with a cross-fade. Its URL arrives
 * as an intent extra under the key returned by getExtraKey().
 */
package com.valvavia.hot.video.view.activity

import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.valvavia.hot.video.BaseActivity
import com.video.download.status.chosen.R
import com.github.chrisbanes.photoview.PhotoView

class ImageDetailActivity : BaseActivity() {

    companion object {

        private val TAG = "ImageDetailActivity"

        private var ImageExtraKey = "FWFFF"

        fun getExtraKey(): String {
            return ImageExtraKey
        }
    }

    private fun loadImage() {
        val url = intent.getStringExtra(ImageExtraKey)
        val imageView = findViewById<PhotoView>(R.id.image)
        // frame(500000L) picks the frame at that many microseconds when the source is a video;
        // centerInside fits the image within the view without cropping.
        val options = RequestOptions().frame(500000L).centerInside()
        Glide.with(imageView).setDefaultRequestOptions(options).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.video.download.status.chosen.R.layout.activity_img_detail)
        loadImage()
    }

}
