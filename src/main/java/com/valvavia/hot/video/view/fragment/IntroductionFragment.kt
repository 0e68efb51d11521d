/*
 * Shows the lucky-draw rules screen with its three buttons and hosts the feedback popup. Each
 * button listener is built with this fragment, so it can reach firstProductId, which
 * loadFirstProduct fills, and initFeedBackPopu. initFeedBackPopu dims the window while the popup
 * shows, resetWindow returns alpha to full, and PopupDismissListener receives this fragment for
 * the dismiss side.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import com.valvavia.hot.video.model.ProductListModel
import com.valvavia.hot.video.remote.ApiClient
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Rules of the lucky draw, with "win cash now", "earn more coins" and "contact us".
 */
class IntroductionFragment : BaseJavisFragment() {
    private var rootView: View? = null
    /**
     * Null until a non-empty product list arrives, and it stays null on error.
     */
    var firstProductId: String? = null
    /**
     * Replaced on every initFeedBackPopu call; the previous popup is not kept.
     */
    var feedbackPopu: PopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_introduction, container, false)
        rootView = view
        view.findViewById<View>(R.id.win_cash).setOnClickListener(WinCashClickListener(this))
        view.findViewById<View>(R.id.earn_more).setOnClickListener(EarnMoreClickListener(this))
        view.findViewById<View>(R.id.contact_us).setOnClickListener(ContactUsClickListener(this))
        loadFirstProduct()
        return view
    }

    private fun loadFirstProduct() {
        // Takes the first product from one request with arguments 1 and 0.
        ApiClient.api.getProductList(1, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ProductListModel>())
            .subscribe({ model ->
                val list = model.itemList
                if (list != null && list.isNotEmpty()) {
                    firstProductId = list[0].productId.toString()
                }
            }, { t -> Log.e(TAG, "loadFirstProduct: ", t) })
    }

    fun initFeedBackPopu() {
        val view = rootView ?: return
        // A fresh layout is inflated on every call, so text typed into an earlier popup is not
        // carried over.
        val popView = LayoutInflater.from(view.context).inflate(R.layout.popu_feedback, null)
        val text = popView.findViewById<EditText>(R.id.feedback_text)
        // The submit listener holds the EditText itself, so it reads the text at the moment of the
        // tap.
        popView.findViewById<View>(R.id.submit).setOnClickListener(FeedbackSubmitListener(this, text))
        // The fourth argument makes the popup focusable, which the EditText needs to receive
        // keyboard input.
        feedbackPopu = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        feedbackPopu!!.setOnDismissListener(PopupDismissListener(this))
        val window = activity?.window
        // Alpha 0.5 dims everything behind the popup; without an activity the popup shows
        // undimmed.
        if (window != null) {
            val lp = window.attributes
            lp.alpha = 0.5f
            window.attributes = lp
        }
        feedbackPopu!!.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    fun resetWindow() {
        val window = activity?.window ?: return
        val lp = window.attributes
        // Alpha 1 is fully opaque, undoing the 0.5 set by initFeedBackPopu.
        lp.alpha = 1f
        window.attributes = lp
    }

    companion object {
        const val TAG = "IntroductionFragment"
    }
}
