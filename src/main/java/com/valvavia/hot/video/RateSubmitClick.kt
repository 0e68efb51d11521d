/*
 * Drives both stages of the rate popup from one button, using state shared with the star
 * listeners. The star clicks write the AtomicInteger rating, and the AtomicBoolean showFeedback
 * starts true for the star stage. In the star stage, the rating chooses between the store and the
 * feedback form. In the form stage, the typed text is recorded. Both ways out go through finish.
 */
package com.valvavia.hot.video

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valvavia.hot.video.utils.UserActionRecorder
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.video.download.status.chosen.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Submit button of the rate popup. With no star chosen it only asks for one. 4 or 5 stars open
 * the store page; fewer stars turn the popup into a feedback form (showFeedback goes false), and
 * the next press sends the text. Either way the app counts as rated and the popup closes.
 */
internal class RateSubmitClick(
    private val activity: MainActivity,
    private val showFeedback: AtomicBoolean,
    private val rating: AtomicInteger,
    private val rateBtn: Button,
    private val next: TextView,
    private val title: TextView,
    private val desc: TextView,
    private val img: ImageView,
    private val stars: LinearLayout,
    private val feedback: EditText
) : View.OnClickListener {

    override fun onClick(v: View) {
        // true means the star stage. false means the feedback form. Only showFeedbackForm changes
        // it, and nothing here sets it back.
        if (showFeedback.get()) {
            val stars = rating.get()
            // 0 means no star has been tapped yet. A hint is shown and the popup stays open.
            if (stars == 0) {
                MessageUtils.showResString(R.string.lbl_rate_desc)
                return
            }
            // A rating of 4 or 5 opens the store and closes the popup. A rating of 1 to 3 keeps
            // the popup open and turns it into the form.
            if (stars >= 4) {
                openStore()
                finish()
            } else {
                showFeedbackForm()
            }
        } else {
            val text = feedback.text.toString().trim()
            // Trimmed first, so whitespace-only text is refused as empty and the form stays open.
            if (text.isEmpty()) {
                MessageUtils.showResString(R.string.empty_feedback)
                return
            }
            UserActionRecorder.recordFeedback(text)
            MessageUtils.showResString(R.string.rate_feedback_thanks)
            finish()
        }
    }

    private fun showFeedbackForm() {
        // Flipped first, so the next press of the same button takes the send branch.
        showFeedback.set(false)
        stars.visibility = View.GONE
        img.visibility = View.GONE
        feedback.visibility = View.VISIBLE
        title.setText(R.string.rate_feedback_title)
        desc.setText(R.string.rate_feedback_desc)
        rateBtn.setText(R.string.rate_feedback_send)
        next.visibility = View.VISIBLE
    }

    private fun openStore() {
        val packageName = activity.packageName
        try {
            // The market: scheme needs a store app. Without one, the web page is tried. If neither
            // can be opened, the failure is only printed, and onClick still calls finish.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            } catch (e2: ActivityNotFoundException) {
                e2.printStackTrace()
            }
        }
    }

    private fun finish() {
        // Written on both the store path and the feedback path, so a low rating also counts as
        // rated. The write happens before the popup is dismissed.
        SpUtils.getDefault().putBoolean(AppConfig.Keys.getRatedKey(), true, true)
        activity.ratePopup?.dismiss()
    }
}
