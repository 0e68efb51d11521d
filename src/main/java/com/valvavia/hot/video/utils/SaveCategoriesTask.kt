/*
 * Runnable that, when run, saves the categories of the AdManager that owns the given
 * HomeTabLoadConsumer.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.model.LoadModel

internal class SaveCategoriesTask(private val loader: HomeTabLoadConsumer, private val model: LoadModel) : Runnable {
    override fun run() {
        AdManager.saveCategoriesOf(loader.owner)

    }
}
