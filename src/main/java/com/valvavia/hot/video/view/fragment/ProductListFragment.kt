/*
 * Shows the lucky-draw start screen. onCreateView inflates the layout, wires the banner, rules and
 * order-history entries, and at once asks for the first page of products. loadProducts refills the
 * fragment's shared data list on the main thread and tells ProductAdapter to redraw. The adapter
 * reads that same list for its count and rows, so the list must only change on the main thread.
 * Tapping a row navigates to the product detail with the product and period ids as string
 * arguments, and initHowToEarnPopu can only show its popup once the view exists.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvavia.hot.video.model.ProductListModel
import com.valvavia.hot.video.model.ProductModel
import com.valvavia.hot.video.remote.ApiClient
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Start page of the lucky draw: the banner, the running products, and entries to the rules and to
 * the user's orders.
 */
class ProductListFragment : BaseJavisFragment() {
    /**
     * Kept as the anchor for the how-to-earn popup; null until onCreateView has run.
     */
    private var rootView: View? = null
    /**
     * Backing list for ProductAdapter; every successful load replaces its whole contents.
     */
    private val data = ArrayList<ProductModel>()
    private var list: RecyclerView? = null
    private var howToEarnPopu: PopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_product_list, container, false)
        rootView = view
        list = view.findViewById(R.id.list)
        list!!.layoutManager = LinearLayoutManager(view.context)
        list!!.adapter = ProductAdapter()
        // The banner listener receives this fragment.
        view.findViewById<View>(R.id.banner).setOnClickListener(ProductListBannerListener(this))
        view.findViewById<View>(R.id.rules).setOnClickListener {
            NavHostFragment.findNavController(this).navigate(R.id.introductionFragment)
        }
        view.findViewById<View>(R.id.history).setOnClickListener {
            NavHostFragment.findNavController(this).navigate(R.id.historyOrderFragment)
        }
        loadProducts()
        return view
    }

    private fun loadProducts() {
        // Always asks for SIZE items (20) from offset 0, so only the first 20 products are ever
        // listed here. A failed request is only logged and leaves the previous rows in place.
        ApiClient.api.getProductList(SIZE, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ProductListModel>())
            .subscribe({ model ->
                data.clear()
                // A missing itemList leaves the list empty rather than stale, because the clear
                // above has already run.
                model.itemList?.let { data.addAll(it) }
                list?.adapter?.notifyDataSetChanged()
            }, { t -> Log.e(TAG, "loadProducts: ", t) })
    }

    fun initHowToEarnPopu() {
        // Without a view there is no anchor, so the call does nothing before onCreateView.
        val view = rootView ?: return
        val popView = LayoutInflater.from(view.context).inflate(R.layout.popu_how_to_earn, null)
        // The popup is focusable, so it takes input ahead of the screen until ok dismisses it.
        howToEarnPopu = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popView.findViewById<View>(R.id.ok).setOnClickListener { howToEarnPopu?.dismiss() }
        howToEarnPopu!!.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    inner class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false)
            return ProductViewHolder(view)
        }

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            val product = data[position]
            holder.name.text = product.productName
            // A price of 50 shows "50 coins"; joinTimes 12 and totalTimes 30 show "12/30".
            holder.price.text = product.price.toString() + " coins"
            holder.progress.text = product.joinTimes.toString() + "/" + product.totalTimes
            // A null imageUrl skips the Glide load for this row.
            if (product.imageUrl != null) {
                Glide.with(holder.image).load(product.imageUrl).into(holder.image)
            }
            holder.itemView.setOnClickListener { v ->
                val args = Bundle()
                // Both ids travel as strings under the keys ProductDetailFragment defines.
                args.putString(ProductDetailFragment.productIdKey(), product.productId.toString())
                args.putString(ProductDetailFragment.periodIdKey(), product.periodId.toString())
                Navigation.findNavController(v).navigate(R.id.productDetailFragment, args)
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.name)
            val price: TextView = itemView.findViewById(R.id.price)
            val progress: TextView = itemView.findViewById(R.id.progress)
            val image: ImageView = itemView.findViewById(R.id.image)
        }
    }

    companion object {
        const val TAG = "ProductListFragment"
        private const val SIZE = 20
    }
}
