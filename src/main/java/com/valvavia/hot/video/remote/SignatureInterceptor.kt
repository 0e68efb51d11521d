/*
 * Rewrites every outgoing request before it is sent. It first resets the User-Agent. GETs and
 * POSTs under Api.baseUrl then get device, bundle, version, locale and timestamp query parameters,
 * plus a checksum from CryptoUtil.sign over a string built from the same values. GETs to the app's
 * own server get device and version details without a checksum. Other methods and hosts keep only
 * the header change, and a failure while setting the header is reported while the request still
 * goes out.
 */
package com.valvavia.hot.video.remote

import android.os.Build
import android.os.LocaleList
import android.util.Log
import com.valvavia.hot.video.App
import com.valvavia.hot.video.net.api.Api
import com.valvavia.hot.video.utils.CryptoUtil
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.umeng.analytics.MobclickAgent
import com.video.download.status.chosen.R
import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class SignatureInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Uses the first entry of the user's preferred list on API 24 and above, else the default
        // locale. It appears lowercased, as in "en-us", both in the signed payload and in the
        // locale parameter.
        val loc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
        val original = chain.request()
        val builder = original.newBuilder()

        try {
            val url = original.url().toString()
            // The video-info URL gets a fixed desktop browser agent; every other URL gets the
            // system's http.agent property.
            if (url.contains("www.youtube.com/get_video_info")) {
                builder.removeHeader("User-Agent")
                        .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36")
            } else {
                // removeHeader runs before the argument is evaluated. So if http.agent is unset,
                // the header is already gone when !! throws, and the catch only reports the error.
                builder.removeHeader("User-Agent")
                        .addHeader("User-Agent", System.getProperty("http.agent")!!)
            }
        } catch (e: Exception) {
            MobclickAgent.reportError(App.AppHolder.application, e)
        }

        if (original.method() == "GET") {
            // Checked before ApiClient's base, so a URL matching both gets the signed form.
            if (original.url().toString().startsWith(Api.baseUrl)) {
                // Stored once so that the signed payload and the ts parameter carry the same
                // value.
                val nonce = System.currentTimeMillis()
                // Payload the checksum is computed over
                val str =
                        ("get" + original.url().encodedPath()).toString() + "" + DeviceIdUtils.getDeviceId() + App.AppHolder.application!!.getString(
                                R.string.hel_name
                        ) + "1.0.27" + loc.language.toLowerCase() + "-" + loc.country.toLowerCase() + nonce + "42"
                val paramsEncrypt = CryptoUtil.sign(str)
                // Only the path enters the payload, so query parameters the request already had
                // are not covered by the checksum.
                val ub = original.url().newBuilder()
                        .addQueryParameter(versionNameKey, "1.0.27")
                        .addQueryParameter(deviceIdKey, DeviceIdUtils.getDeviceId().toString())
                        .addQueryParameter(bundleIdKey, App.AppHolder.application!!.getString(R.string.hel_name))
                        .addQueryParameter(
                                localeKey, loc.language.toLowerCase() + "-" + loc.country.toLowerCase()
                        )
                        .addQueryParameter(timestampKey, nonce.toString())
                        .addQueryParameter(checksumKey, paramsEncrypt)
                val newUrl = ub.build()
                builder.url(newUrl)
                Log.i(tag, "intercept request: $newUrl")
            } else {
                // The app's own server, also where its base points elsewhere (a server on this machine).
                if (original.url().toString().contains("videoapi") || original.url().toString()
                                .contains("203.0.113.10") || original.url().toString().startsWith(ApiClient.currentBaseUrl + "/api/")
                ) {
                    val ub = original.url().newBuilder()
                            .addQueryParameter(versionCodeKey, 28.toString())
                            .addQueryParameter(versionNameKey, "1.0.27")
                            .addQueryParameter("deviceType", "android")

                            .addQueryParameter("deviceModel", android.os.Build.MODEL)
                            .addQueryParameter("deviceBrand", Build.BRAND)
                            .addQueryParameter("sdk", Build.VERSION.SDK_INT.toString())

                            .addQueryParameter(clientIdKey, DeviceIdUtils.getDeviceId().toString())
                            .addQueryParameter(bundleIdKey, App.AppHolder.application!!.packageName.toString())
                            .addQueryParameter(localeKey, String.format("%s-%s", loc.language.toLowerCase(), loc.country.toLowerCase()))
                            .addQueryParameter("Connection", "close")
                            .addQueryParameter(timestampKey, System.currentTimeMillis().toString())

                    val newUrl = ub.build()
                    builder.url(newUrl)
                    Log.i(tag, "intercept request: $newUrl")
                }
            }
        } else if (original.method() == "POST") {
            // Same scheme as the GET branch, except the payload starts with "post" and ends with a
            // suffix taken from string resources.
            if (original.url().toString().startsWith(Api.baseUrl)) {
                val nonce = System.currentTimeMillis()
                // Payload the checksum is computed over
                val str =
                        ("post" + original.url().encodedPath()).toString() + "" + DeviceIdUtils.getDeviceId() + App.AppHolder.application.getString(
                                R.string.hel_name
                        ) + "1.0.27" + loc.language.toLowerCase() + "-" + loc.country.toLowerCase() + nonce + App.AppHolder.application.getString(
                                R.string.sfs
                        )
                val paramsEncrypt = CryptoUtil.sign(str)
                val body = original.body()
                val ub = original.url().newBuilder()
                        .addQueryParameter(versionNameKey, "1.0.27")
                        .addQueryParameter(deviceIdKey, DeviceIdUtils.getDeviceId())
                        .addQueryParameter(bundleIdKey, App.AppHolder.application.getString(R.string.hel_name))
                        .addQueryParameter(
                                localeKey,
                                String.format("%s-%s", loc.language.toLowerCase(), loc.country.toLowerCase())
                        )
                        .addQueryParameter(timestampKey, nonce.toString())
                        .addQueryParameter(checksumKey, paramsEncrypt)
                val newUrl = ub.build()
                // Only the URL changes and the original body is passed through as is, so body
                // fields are not covered by the checksum.
                builder
                        .url(newUrl)
                        .post(body)
            }
        }

        // The User-Agent change applies even when no branch rewrote the URL.
        return chain.proceed(builder.build())
    }

    /**
     * checksum and deviceId appear only on signed requests, while clientId and vc appear only on
     * own-server GETs.
     */
    companion object {
        private val tag = SignatureInterceptor::class.java.simpleName
        private val deviceIdKey = "deviceId"
        private val bundleIdKey = "bundleId"
        private val localeKey = "locale"
        private val versionNameKey = "vn"
        private val versionCodeKey = "vc"
        private val clientIdKey = "clientId"
        private val timestampKey = "ts"
        private val checksumKey = "checksum"
    }
}
