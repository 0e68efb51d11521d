/*
 * Submit handler for a feedback popup. Non-empty text is recorded, thanked with a toast and
 * cleared, and the IntroductionFragment's popup is dismissed. Empty text only shows the
 * empty_feedback message and leaves the popup open.
 */
package com.valvavia.hot.video.view.fragment

import android.view.View
import android.widget.EditText
import com.valvavia.hot.video.utils.UserActionRecorder
import com.valvavia.hot.video.utils.MessageUtils
import com.video.download.status.chosen.R

internal class FeedbackSubmitListener(private val fragment: IntroductionFragment, private val feedbackText: EditText) : View.OnClickListener {
    override fun onClick(view: View) {
        if (this.feedbackText.text != null && this.feedbackText.text.isNotEmpty()) {
            UserActionRecorder.recordFeedback(this.feedbackText.text!!.toString())
            MessageUtils.showToast("thanks for your feedback ~")
            this.feedbackText.setText("")
            // feedbackPopu!! requires the popup to exist whenever this listener can be clicked.
            this.fragment.feedbackPopu!!.dismiss()
            return
        }
        MessageUtils.showResString(R.string.empty_feedback)
    }
}
