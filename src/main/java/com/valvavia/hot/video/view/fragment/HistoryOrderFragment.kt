/*
 * Lists the user's lucky-draw orders and records the first product so the join button can reach
 * it. onCreateView wires the list and the button, then starts two independent requests: loadOrders
 * fills the list or shows the empty view, and loadFirstProduct sets firstProductId. Both requests
 * run on an io thread and deliver their results on the main thread.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.model.MyOrderListModel
import com.valvavia.hot.video.model.ProductListModel
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.view.adapter.AwardHistoryAdapter
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The user's lucky-draw orders; the button joins the first product again.
 */
class HistoryOrderFragment : BaseJavisFragment() {
    /**
     * Stays null until loadFirstProduct receives a non-empty list, and stays null if that request
     * fails.
     */
    var firstProductId: String? = null
    private var list: RecyclerView? = null
    private var emptyView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_history_order, container, false)
        list = view.findViewById(R.id.list)
        emptyView = view.findViewById(R.id.empty)
        list!!.layoutManager = LinearLayoutManager(view.context)
        view.findViewById<View>(R.id.join_now).setOnClickListener(HistoryOrderClickListener(this))
        loadOrders()
        loadFirstProduct()
        return view
    }

    private fun loadOrders() {
        // One request with fixed arguments 0 and 50; no further pages are requested.
        ApiClient.api.getMyOrderList(0, 50)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<MyOrderListModel>())
            .subscribe({ model ->
                val orders = model.itemList ?: ArrayList()
                // A null itemList counts as empty, so the empty view shows instead.
                emptyView?.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
                // A new adapter is created per response; this screen passes mode 2, while
                // ProductDetailFragment passes 1 for past awards.
                list?.adapter = AwardHistoryAdapter(orders, 2)
            }, { t -> Log.e(TAG, "loadOrders: ", t) })
    }

    private fun loadFirstProduct() {
        // Same arguments, 1 and 0, as in IntroductionFragment; only the first item is used.
        ApiClient.api.getProductList(1, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ProductListModel>())
            .subscribe({ model ->
                val products = model.itemList
                if (products != null && products.isNotEmpty()) {
                    // The id is kept as text.
                    firstProductId = products[0].productId.toString()
                }
            }, { t -> Log.e(TAG, "loadFirstProduct: ", t) })
    }

    companion object {
        const val TAG = "HistoryOrderFragment"
    }
}
