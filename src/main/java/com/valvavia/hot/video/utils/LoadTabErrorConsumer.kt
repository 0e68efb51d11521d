/*
 * Handles a failed home-tab request by logging it and sending a REQUEST_HOMETAB analytics event
 * marked "fail" with the elapsed time and a shortened error message. When the message reports that
 * the API host cannot be resolved, it also switches ApiClient's base URL.
 */
package com.valvavia.hot.video.utils

import android.text.TextUtils
import android.util.Log
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.utils.log.LogKeys
import com.valvavia.hot.video.utils.log.LogTracker
import com.valvavia.hot.video.utils.log.SensorsLogConst
import io.reactivex.functions.Consumer
import org.json.JSONException
import org.json.JSONObject

internal class LoadTabErrorConsumer<T>(private val startTime: LongArray) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.e("loadtab", throwable.localizedMessage + "")
        // startTime is a LongArray whose first element is read only when an error arrives, so the
        // caller can fill it in after creating the consumer.
        val duringTime = System.currentTimeMillis() - startTime[0]
        val `object` = JSONObject()
        try {
            var message = throwable.message

            if (!TextUtils.isEmpty(message)) {
                // Messages over 150 characters keep their first 150; a 200-character message is
                // sent as 150, and the host check below runs on the shortened text.
                if ((message?.length ?: 50) > 150) message = message?.substring(0, 150)
                // fall back to the direct address when the primary host cannot be resolved
                if (message != null && message.contains("Unable to resolve host \"videoapi.example\"")) {
                    // AppConfig.serverUrl is used when it is non-null, and the literal address
                    // otherwise.
                    ApiClient.setBaseUrl(AppConfig.serverUrl ?: "https://203.0.113.10")
                }

                `object`.put("fail_reason", message)
            }

            // Unlike the ad listeners, which put the number, this sends the duration as a string.
            `object`.put("duration_time", duringTime.toString())
            `object`.put(LogKeys.EventKeyNames.taskResultKey(), "fail")
            LogTracker.AnalyticsSender.getInstance().track(SensorsLogConst.Tasks.REQUEST_HOMETAB, `object`)
        } catch (e: JSONException) {

        }
    }
}
