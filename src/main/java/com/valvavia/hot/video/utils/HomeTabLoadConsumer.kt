/*
 * Applies the home tab load response to the owning AdManager. It stores the category list, loads
 * data for the first category and copies the search flags. When the config selects adSwitch, it
 * also turns on AdMob mode and its ad settings. It then schedules saving the categories on the
 * main thread and tracks a REQUEST_HOMETAB success event. startTime is read at index 0 only when
 * the response arrives, so the caller can set it after constructing this consumer.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.model.LoadModel
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import com.hwangjr.rxbus.RxBus
import io.reactivex.functions.Consumer
import org.json.JSONException
import org.json.JSONObject

internal class HomeTabLoadConsumer(internal val owner: AdManager, internal val startTime: LongArray) : Consumer<LoadModel> {
    override fun accept(model: LoadModel?) {
        RxBus.get().post("fsfsgsd", "w")
        // A null model still records a success event, with the elapsed time measured from
        // startTime[0].
        val costTime = System.currentTimeMillis() - startTime[0]
        if (model != null) {
            if (model.cateList != null) {
                AdManager.setCategoryList(owner, model.cateList)
                MessageUtils.showDebugToast("load tab data success")

                model.cateList?.apply {
                    if (this.isNotEmpty() && this[0] != null) {
                        val category = this[0]
                        // Only the first category is loaded at this point; 5 is passed straight
                        // through to loadTabDataOf.
                        AdManager.loadTabDataOf(owner, 0, category, 5)
                    }
                }
            }
            if (model.config != null) {
                val config = model.config

                if (config != null) {
                    owner.isPornHubSearch = config.isPornHubSearch
                    owner.isYoutubeSearch = config.isYoutubeSearch
                }
                if ("adSwitch" == config?.adToUse) {
                    owner.setAdMobMode(true)
                    SpUtils.getDefault().putBoolean(AppConfig.AD_SWITCH, true, true)
                    // Without an adSwitch list, preloading and follow ads are skipped, but the
                    // multiplier below is still set.
                    if (config.adSwitch != null) {
                        AdManager.setAdSwitchList(owner, ArrayList(config.adSwitch))
                        AdManager.preloadAdsOf(owner)
                        owner.loadFollowAds()
                    }

                    AdManager.setAdNumMultiplierOf(owner, config.adMaxShowCount)
                }
            }
            MainThreadPoster.runOnMain(SaveCategoriesTask(this, model))
        }

        val params = JSONObject()
        try {
            params.put("duration_time", costTime.toString())
            params.put(LogKeys.taskResult(), "success")
            LogTracker.getInstance().track(SensorsLogConst.Tasks.REQUEST_HOMETAB, params)
        } catch (e: JSONException) {

        }
    }
}
