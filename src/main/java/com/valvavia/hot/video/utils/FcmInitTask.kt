/*
 * Runnable that sets up Firebase Cloud Messaging. It requests the instance id asynchronously, and
 * FcmTokenCompleteListener handles the result; it then fetches a token synchronously. When a token
 * comes back, it stores the token under FCM_TOKEN and subscribes to the three topics given to the
 * constructor, each with its own logging listener.
 */
package com.valvavia.hot.video.utils

import com.valvavia.hot.video.App
import com.valvavia.hot.video.utils.config.AppConfig
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.video.download.status.chosen.R

internal class FcmInitTask(private val countryTopic: String, private val languageTopic: String, private val lcTopic: String) : Runnable {
    override fun run() {
        try {
            FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(FcmTokenCompleteListener.instance)

            // getToken blocks, so run has to be called off the main thread. Any exception,
            // including a failed fetch, is only printed.
            val token = FirebaseInstanceId.getInstance().getToken(App.get().getString(R.string.pureid), "FCM")
            if (token != null) {
                SpUtils.getDefault().putString(AppConfig.Keys.FCM_TOKEN, token)
                FirebaseMessaging.getInstance().subscribeToTopic(countryTopic)
                        .addOnCompleteListener(CountryTopicListener.instance)
                FirebaseMessaging.getInstance().subscribeToTopic(languageTopic)
                        .addOnCompleteListener(LanguageTopicListener.instance)
                FirebaseMessaging.getInstance().subscribeToTopic(lcTopic)
                        .addOnCompleteListener(LanguageCountryTopicListener.instance)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
