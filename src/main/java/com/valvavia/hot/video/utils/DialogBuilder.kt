/*
 * Builds app dialogs from layouts inflated without a parent: a loading dialog and two text dialogs
 * with an OK button. Each builder sets text only when it is non-empty, wraps the view in a Dialog
 * with the custom_dialog style and applies the cancel flag. It returns the dialog without showing
 * it, so the caller must call show().
 */
package com.valvavia.hot.video.utils

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.video.download.status.chosen.R

/**
 * The constructor is private, so the builder is only reachable through the companion's instance.
 */
class DialogBuilder private constructor() {
    companion object {
        val instance = DialogBuilder()

        /** Shows a download's progress in the progress dialog's text, unless the download is for sharing. */
        fun updateProgressDialog(progress: Int, progressText: TextView?, sharing: Boolean) {
            // post defers the text change to the view's UI thread, so progress can be reported
            // from another thread. A null progressText does nothing.
            if (!sharing) progressText?.post { progressText.text = progress.toString() }
        }
    }

    fun createLoadingDialog(context: Context, content: String, cancel: Boolean): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null)
        // Non-empty content is shown in R.id.text; null or empty content keeps the layout's
        // visibility.
        if (!TextUtils.isEmpty(content)) {
            view.findViewById<View>(R.id.text).visibility = View.VISIBLE
            (view.findViewById<View>(R.id.text) as TextView).text = content
        }
        val dialog = Dialog(context, R.style.custom_dialog)
        dialog.setCancelable(cancel)
        dialog.setContentView(view)
        return dialog
    }

    /**
     * Uses the same layout as createTitledTextDialog but keeps the layout's default title. The OK
     * button dismisses the dialog through DialogDismissClickListener.
     */
    fun createTextDialog(context: Context, content: String, cancel: Boolean): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_text_dialog, null)
        if (!TextUtils.isEmpty(content)) {
            view.findViewById<View>(R.id.buy_number_et).visibility = View.VISIBLE
            val textView = view.findViewById<View>(R.id.buy_number_et) as TextView
            textView.text = content
        }
        val dialog = Dialog(context, R.style.custom_dialog)
        val okBtn = view.findViewById<View>(R.id.ok) as Button
        okBtn.setOnClickListener(DialogDismissClickListener(dialog))
        dialog.setCancelable(cancel)
        dialog.setContentView(view)
        return dialog
    }

    fun createTitledTextDialog(context: Context, content: String, title: String, cancel: Boolean): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_text_dialog, null)
        // A blank title, such as three spaces, keeps the layout's own title text, whereas content
        // is checked only for emptiness.
        if (title.isNotBlank()) {
            val titleTv = view.findViewById<View>(R.id.title) as TextView
            titleTv.text = title
        }
        if (!TextUtils.isEmpty(content)) {
            view.findViewById<View>(R.id.buy_number_et).visibility = View.VISIBLE
            val textView = view.findViewById<View>(R.id.buy_number_et) as TextView
            textView.text = content
        }
        val dialog = Dialog(context, R.style.custom_dialog)
        val okBtn = view.findViewById<View>(R.id.ok) as Button
        // AltDialogDismissClickListener dismisses the dialog and tracks the click in the same way
        // as DialogDismissClickListener.
        okBtn.setOnClickListener(AltDialogDismissClickListener(dialog))
        dialog.setCancelable(cancel)
        dialog.setContentView(view)
        return dialog
    }
}
