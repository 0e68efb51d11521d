/*
 * Runnable that loads the owning AdManager's cached categories when run.
 */
package com.valvavia.hot.video.utils

internal class LoadCachedCategoriesTask(private val owner: AdManager) : Runnable {
    override fun run() {
        AdManager.loadCachedCategories(owner)
    }
}
