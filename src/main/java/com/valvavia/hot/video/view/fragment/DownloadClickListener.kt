/*
 * Opens DownloadActivity from the For You page under the fragment's DOWNLOAD request code, so the
 * result comes back to ForYouFragment's onActivityResult.
 */
package com.valvavia.hot.video.view.fragment

import android.content.Intent
import android.view.View
import com.valvavia.hot.video.view.activity.DownloadActivity

internal class DownloadClickListener internal constructor(private val fragment: ForYouFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(fragment.getContext(), DownloadActivity::class.java)
        fragment.startActivityForResult(intent, ForYouFragment.getDOWNLOAD())
    }
}
