/*
 * Handles the server's reply to a follow request from FollowClickListener. A code of 0 counts as
 * success: it toasts, may trigger the adapter's ad vibration, offers a snackbar in TYPE_VIDEO
 * mode, then marks the author followed and sets the checked icon. Any other code toasts the
 * reply's message.
 */
package com.valvavia.hot.video.view.adapter

import com.valvavia.hot.video.model.CommonResponse
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.IntervalUtils
import com.valvavia.hot.video.utils.MessageUtils
import com.google.android.material.snackbar.Snackbar
import com.video.download.status.chosen.R
import io.reactivex.functions.Consumer

internal class FollowResponseConsumer(private val owner: FollowClickListener) : Consumer<CommonResponse> {
    override fun accept(response: CommonResponse) {
        if (response.code == 0) {
            MessageUtils.showToast("Success")
            if (IntervalUtils.isDueHalfDay("sfgw2")) {
                owner.adapter.vibrateAndReportAd("sfgw2")
            }
            if (owner.adapter.getMode() == VideoListAdapter2.TYPE_VIDEO) {
                try {
                    // The snackbar needs an anchor view from AdManager and is skipped when there
                    // is none. Any exception here is swallowed, so the follow state below is still
                    // updated.
                    val snackView = AdManager.getInstance().view
                    if (snackView != null) {
                        val snackbar = Snackbar.make(snackView, "More videos of the author ~",
                                Snackbar.LENGTH_LONG)
                        snackbar.setAction("view", RxBusPostClickListener)
                        snackbar.show()
                    }
                } catch (e: Exception) {

                }

            }

            owner.holder.addImage.setImageResource(R.drawable.checked)
            owner.item.author.isFollowed = true
        } else {
            MessageUtils.showToast("Failed${response.msg}")
        }
    }
}
