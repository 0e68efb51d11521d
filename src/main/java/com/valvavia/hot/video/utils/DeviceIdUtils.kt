/*
 * Gives one device id per install: it is read from AppConfig, and only when that is empty is it
 * derived through DeviceInfoUtils and written back.
 */
package com.valvavia.hot.video.utils

import android.text.TextUtils
import com.valvavia.hot.video.App
import com.valvavia.hot.video.utils.config.AppConfig
import java.util.UUID

object DeviceIdUtils {
    /**
     * Initializers run in declaration order, so this stored value is read before the init block
     * decides whether to derive a new one.
     */
    private var deviceId: String = AppConfig.shared.getString(AppConfig.shared.deviceIdKey(), "")!!
    fun getDeviceId(): String {
        return deviceId
    }

    init {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfoUtils.getDeviceImei(App.instance!!)!!
            // A derived id equal to this fixed value is replaced by an encoded random UUID, or by
            // the current time in milliseconds if encoding throws.
            if (deviceId == "0f607264fc6318a92b9e13c65db7cd3c") {
                val md5 = UUID.randomUUID().toString().replace("-", "")
                deviceId = try {
                    CryptoUtil.TextCodec.encode(md5)!!
                } catch (e: Exception) {
                    e.printStackTrace()
                    System.currentTimeMillis().toString()
                }
            }
            AppConfig.shared.putString(
                AppConfig.shared.deviceIdKey(),
                deviceId
            )
        }
    }
}
