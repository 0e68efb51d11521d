/*
 * Submit handler of the wallet's feedback popup. It saves non-empty text, thanks the user, clears
 * the field, and closes the popup. It may then ask the wallet for a reward under the "f22d" key.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import android.widget.EditText
import com.valvavia.hot.video.utils.UserActionRecorder
import com.valvavia.hot.video.utils.IntervalUtils
import com.valvavia.hot.video.utils.MessageUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.video.download.status.chosen.R

/**
 * Made with the popup's EditText and reads its text only at click time, so anything typed before
 * the tap is included.
 */
internal class FeedbackRewardSubmitListener(private val walletFragment: WalletFragment, private val feedbackEditText: EditText) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // Empty or null text is rejected with a toast and nothing is recorded. Otherwise the field
        // is cleared after saving, so a reopened popup starts empty.
        if (feedbackEditText.text != null && feedbackEditText.text.length > 0) {
            UserActionRecorder.recordFeedback(feedbackEditText.text.toString())
            MessageUtils.showToast("thanks for your feedback ~")
            feedbackEditText.setText("")
            // feedbackPopu must be set while the popup is open, because !! throws when it is null.
            walletFragment.feedbackPopu!!.dismiss()

            // The reward is requested only when IntervalUtils reports the "f22d" key due. The same
            // key goes to the reward request.
            if (IntervalUtils.isDueHalfDay("f22d")) {
                walletFragment.requestWatchReward("f22d")
            }
        } else {
            MessageUtils.showResString(R.string.empty_feedback)
        }
        // Click tracking runs on both branches, after the click is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
