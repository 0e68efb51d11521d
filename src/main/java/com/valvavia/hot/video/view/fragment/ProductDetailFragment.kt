/*
 * Shows one lucky-draw product for a period and lets the user join it. onCreateView reads
 * productId and periodId from the arguments, and then loadDetail fills the header. Once the server
 * has named the actual period, loadDetail posts PeriodOrderLoader, whose orders are shown through
 * the periodHistoryList setter. loadAwards runs alongside it for the product's past awards, and
 * join places an order and, on success, reloads the detail so the progress count updates.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvavia.hot.video.model.AwardOrderListBean
import com.valvavia.hot.video.model.CommonResponse
import com.valvavia.hot.video.model.ProductHistoryAwardModel
import com.valvavia.hot.video.model.ProductModel
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.view.adapter.AwardHistoryAdapter
import com.valvavia.hot.video.view.adapter.OrderListAdapter
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Lucky-draw product page for (productId, periodId); period "0" means the product's current period.
 * Shows the period, its orders and the product's past awards, and lets the user join with coins.
 */
class ProductDetailFragment : BaseJavisFragment() {
    /**
     * Empty until onCreateView reads the arguments.
     */
    var productId: String = ""
    /**
     * Starts as "0" or the argument value, then holds the actual period id once loadDetail
     * succeeds.
     */
    var periodId: String = "0"
    private var rootView: View? = null
    private var nameView: TextView? = null
    private var periodView: TextView? = null
    private var priceView: TextView? = null
    private var progressView: TextView? = null
    private var imageView: ImageView? = null
    private var orderList: RecyclerView? = null
    private var awardList: RecyclerView? = null

    /**
     * Orders of the shown period; setting it shows them.
     */
    var periodHistoryList: ArrayList<AwardOrderListBean>? = null
        set(value) {
            // A null value keeps the previous adapter, so the shown orders do not disappear.
            field = value
            if (value != null) {
                // A new OrderListAdapter is created every time a list is set.
                orderList?.adapter = OrderListAdapter(value)
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_product_detail, container, false)
        rootView = view
        // Missing arguments fall back to "" and "0".
        productId = arguments?.getString(productIdKey()) ?: ""
        periodId = arguments?.getString(periodIdKey()) ?: "0"
        nameView = view.findViewById(R.id.name)
        periodView = view.findViewById(R.id.period)
        priceView = view.findViewById(R.id.price)
        progressView = view.findViewById(R.id.progress)
        imageView = view.findViewById(R.id.image)
        orderList = view.findViewById(R.id.order_list)
        awardList = view.findViewById(R.id.award_list)
        orderList!!.layoutManager = LinearLayoutManager(view.context)
        awardList!!.layoutManager = LinearLayoutManager(view.context)
        view.findViewById<View>(R.id.back).setOnClickListener(NavigateDetailClickListener(this))
        view.findViewById<View>(R.id.join).setOnClickListener { join() }
        loadDetail()
        loadAwards()
        return view
    }

    private fun loadDetail() {
        ApiClient.api.getProductDetailWithPeriod(periodId, productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ProductModel>())
            .subscribe({ model ->
                // The server resolves period "0" to the current one; its orders are loaded next.
                periodId = model.periodId.toString()
                nameView?.text = model.productName
                periodView?.text = "Period " + model.periodIndex
                priceView?.text = model.price.toString() + " coins"
                // Shown as joined over total, so 37 of 100 entries reads "37/100".
                progressView?.text = model.joinTimes.toString() + "/" + model.totalTimes
                // Glide is skipped when there is no url, which leaves the image as laid out.
                if (model.imageUrl != null && imageView != null) {
                    Glide.with(imageView!!).load(model.imageUrl).into(imageView!!)
                }
                // Posting runs PeriodOrderLoader after this callback returns, by which time
                // periodId already holds the resolved period.
                rootView?.post(PeriodOrderLoader(this))
            }, { t -> Log.e(TAG, "loadDetail: ", t) })
    }

    private fun loadAwards() {
        // One request with fixed arguments 20 and 0; a null list shows as empty.
        ApiClient.api.getProductHistoryList(productId, 20, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ProductHistoryAwardModel>())
            .subscribe({ model ->
                awardList?.adapter = AwardHistoryAdapter(model.itemList ?: ArrayList(), 1)
            }, { t -> Log.e(TAG, "loadAwards: ", t) })
    }

    private fun join() {
        ApiClient.api.orderProduct(productId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<CommonResponse>())
            .subscribe({ response ->
                if (response.code == 0) {
                    MessageUtils.showToast("Success")
                    // The reload asks for the period stored in periodId rather than "0". For
                    // example, a page opened with "0" that resolved to 57 reloads period 57.
                    loadDetail()
                } else {
                    // Shows the server's message when there is one, otherwise "Failed".
                    MessageUtils.showToast(response.msg ?: "Failed")
                }
            }, { t ->
                MessageUtils.showToast("Failed")
                Log.e(TAG, "join: ", t)
            })
    }

    companion object {
        const val TAG = "ProductDetailFragment"
        /**
         * Argument keys read in onCreateView, exposed through productIdKey and periodIdKey for
         * building the arguments.
         */
        private const val KEY_PRODUCT_ID = "productId"
        private const val KEY_PERIOD_ID = "periodId"

        fun productIdKey(): String {
            return KEY_PRODUCT_ID
        }

        /**
         * Period argument; "0" opens the product's current period.
         */
        fun periodIdKey(): String {
            return KEY_PERIOD_ID
        }
    }
}
