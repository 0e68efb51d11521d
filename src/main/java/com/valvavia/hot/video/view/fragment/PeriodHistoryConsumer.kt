/*
 * Stores the period order list reply on ProductDetailFragment as a new ArrayList copy of the
 * model's items, replacing any earlier list.
 */
package com.valvavia.hot.video.view.fragment

import com.valvavia.hot.video.model.PeriodOrderListModel
import io.reactivex.functions.Consumer

internal class PeriodHistoryConsumer internal constructor(private val owner: PeriodOrderLoader) : Consumer<PeriodOrderListModel> {
    @Throws(Exception::class)
    override fun accept(model: PeriodOrderListModel) {
        owner.fragment.periodHistoryList = ArrayList(model.getItemList())
    }
}
