package com.valvavia.hot.video.view.fragment

import com.valvavia.hot.video.model.PeriodOrderListModel
import io.reactivex.functions.Consumer

internal class PeriodHistoryConsumer<T> internal constructor(private val holder: PeriodOrderLoader) : Consumer<PeriodOrderListModel> {
    @Throws(Exception::class)
    override fun accept(model: PeriodOrderListModel) {
        // Copies the item list into a new ArrayList, replacing any earlier history.
        holder.fragment.periodHistoryList = ArrayList(model.getItemList())
    }
}
