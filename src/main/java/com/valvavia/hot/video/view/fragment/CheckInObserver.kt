/*
 * Receives the reply to a daily check-in request made for WalletFragment. A reply with code 0 and
 * data "ok" plays a sound, reloads the wallet data and progress, records the check-in time,
 * updates the task under the same key and posts a bus event. Only when the constructor's type is
 * 11 does it also send an analytics event. The loading indicator is hidden on every reply and on
 * error. For HTTP errors, the message in the error body is shown as a toast.
 */
package com.valvavia.hot.video.view.fragment

import android.util.Log
import com.valvavia.hot.video.model.DailyCheckBean
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.IntervalUtils
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class CheckInObserver internal constructor(private val fragment: WalletFragment, private val type: Int) : Observer<DailyCheckBean> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(dailyCheck: DailyCheckBean) {
        // Any other code or data skips the refresh and tracking, but still falls through to hiding
        // the loading indicator below.
        if (dailyCheck.code == 0 && "ok" == dailyCheck.data) {
            fragment.playWav()
            fragment.loadData()

            fragment.loadProgress()

            IntervalUtils.recordTime("wfgwe")
            fragment.updateTask("wfgwe")
            RxBus.get().post("wfsgds", "sdf")
            //签到成功埋点
            if (type == 11) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put(LogKeys.EventKeyNames.eventName(), "check_in")
                    jsonObject.put(LogKeys.EventKeyNames.elementType(),
                        "button")
                    jsonObject.put(LogKeys.EventKeyNames.actionType(), "CHECK_IN")
                    jsonObject.put("element_index", 1)
                    jsonObject.put("click_label", fragment.check_in_day)
                    jsonObject.put(LogKeys.EventKeyNames.pageName(), "wallet")

                    LogTracker.AnalyticsSender.getInstance().track(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        fragment.hideLoading()
        // Runs after success and failure alike: when the interval check for the no-money key
        // passes and the ad manager reports loading, the fragment shows its no-money popup.
        if (IntervalUtils.shouldRefreshConfig(AppConfig.Keys.noMoneyCheckKey(), AppConfig.Keys.noMoneyCheckInterval(), true)) {
            if (AdManager.getInstance().isLoading) {
                fragment.initNoMoneyPopu()
            }
        }
    }

    override fun onError(e: Throwable) {
        fragment.hideLoading()
        Log.e(WalletFragment.TAG, "onError: ", e)
        if (e is HttpException) {
            try {
                // The error body is parsed as JSON and must carry a "message" string; a read
                // failure or malformed JSON is printed and no toast appears.
                val str = e.response()!!.errorBody()!!.string()
                val json = JSONObject(str)
                val message = json.getString("message")
                // An empty message shows no toast and posts no bus event.
                if (message != null && message.length != 0) {
                    MessageUtils.showToast(message)
                    RxBus.get().post("wfsgds", "2")
                }
                Log.d(WalletFragment.TAG, "onError: str$str")
            } catch (e1: IOException) {
                e1.printStackTrace()
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }

        }
    }

    override fun onComplete() {

    }
}
