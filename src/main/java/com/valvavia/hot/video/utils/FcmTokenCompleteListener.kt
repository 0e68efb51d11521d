/*
 * Handles the result of the asynchronous Firebase instance id request started by FcmInitTask. On
 * failure it logs a warning and posts a GmsFailureRunnable to the main thread. When the token is
 * not blank, it saves the token under FCM_TOKEN and sends it with the device id to the server,
 * logging the response and ignoring errors.
 */
package com.valvavia.hot.video.utils

import android.util.Log
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.config.AppConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class FcmTokenCompleteListener : OnCompleteListener<InstanceIdResult> {

    companion object {
        val instance = FcmTokenCompleteListener()
    }

    override fun onComplete(task: Task<InstanceIdResult>) {
        if (!task.isSuccessful) {
            Log.w(AdManager.tag, "getInstanceId failed", task.exception)
            MainThreadPoster.post(GmsFailureRunnable(task))
            return
        }
        val token = task.result?.token

        if (token.isNullOrBlank()) {
            return
        }

        SpUtils.getDefault().putString(AppConfig.Keys.FCM_TOKEN, token)
        // The request runs on the io scheduler, and its result is delivered on the main thread.
        ApiClient.api.refreshToken(token, DeviceIdUtils.getDeviceId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(TokenResponseLogger.instance, IgnoreErrorConsumer.instance)

    }
}
