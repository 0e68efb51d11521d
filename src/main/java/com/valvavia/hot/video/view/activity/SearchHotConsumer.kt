/*
 * A non-empty hot list shows the hot container and stores a copy of its items on the activity; a
 * null or empty list changes nothing.
 */
package com.valvavia.hot.video.view.activity

import android.view.View
import com.valvavia.hot.video.model.HotModel
import io.reactivex.functions.Consumer

internal class SearchHotConsumer(private val activity: SearchActivity) : Consumer<HotModel> {
    override fun accept(hotModel: HotModel) {
        if (hotModel.itemList != null && hotModel.itemList!!.size > 0) {
            activity.hotContainer!!.visibility = View.VISIBLE
            activity.hotItems = ArrayList(hotModel.itemList!!)
        }
    }
}
