/*
 * Builds a device identifier from hardware and platform sources, falling back step by step.
 * getDeviceImei prefers the telephony id, then getUniqueId's MAC address, then a random UUID. It
 * encodes the winner with CryptoUtil.TextCodec and stores it in AppConfig. getUniqueId picks
 * between a network-interface lookup and WifiManager by SDK level, and hasPermission gates the
 * telephony and Wi-Fi reads.
 */
package com.valvavia.hot.video.utils

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.valvavia.hot.video.utils.config.AppConfig
import java.io.IOException
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.UUID

object DeviceInfoUtils {
    @get:TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private val wifiMacAddress: String?
        get() {
            try {
                val all: List<NetworkInterface> =
                    Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    if (!nif.getName().equals("wlan0") && !nif.getName().equals("eth0")) continue
                    val macBytes: ByteArray? = nif.getHardwareAddress()
                    // An empty hardware address on the first matching interface ends the search
                    // with null; later interfaces are not tried.
                    if (null == macBytes || macBytes.size == 0) {
                        return null
                    }
                    val macText = StringBuilder()
                    for (b in macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon; for example,
                        // bytes 0x0A, 0xFF give "0A:FF:", which is trimmed and lowercased to
                        // "0a:ff".
                        macText.append(String.format("%02X:", b))
                    }
                    if (macText.length > 0) {
                        macText.deleteCharAt(macText.length - 1)
                    }
                    return macText.toString().lowercase(Locale.getDefault())
                }
            } catch (e: Throwable) {
            }
            return null
        }

    /**
     * Returns "" for a null context, a missing ACCESS_WIFI_STATE permission or any thrown error,
     * so callers test only for emptiness.
     */
    private fun getMacAddressFromWifi(context: Context?): String {
        try {
            if (context == null) {
                return ""
            }
            val wifiMgr: WifiManager =
                context
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
            return if (hasPermission(
                    context,
                    Manifest.permission.ACCESS_WIFI_STATE
                )
            ) {
                val wifiInfo: WifiInfo = wifiMgr.getConnectionInfo()
                wifiInfo.getMacAddress()
            } else {
                ""
            }
        } catch (e: Throwable) {
            return ""
        }
    }

    fun getDeviceImei(context: Context): String? {
        val tm: TelephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var tmDevice: String? = ""
        // The telephony id is read only with READ_PHONE_STATE and below Android 10 (from 10 on the
        // call needs a privileged permission and throws); otherwise it stays empty and the
        // MAC-based id is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            tmDevice = tm.getDeviceId()
        }
        var androidId: String? = getUniqueId(context)
        // A non-empty telephony id overrides the MAC-based id computed just above.
        if (!TextUtils.isEmpty(tmDevice)) {
            androidId = tmDevice
        }
        if (androidId.isNullOrEmpty()) {
            androidId = UUID.randomUUID()
                .toString()
                .replace("-", "")
        }
        var md5: String? = androidId
        try {
            // If encoding throws IOException, the unencoded id is returned and nothing is stored
            // in AppConfig.
            md5 = CryptoUtil.TextCodec.encode(md5)
            AppConfig.shared.putString(
                AppConfig.shared.deviceIdKey(),
                md5
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return md5
    }

    /**
     * Below API 23 WifiManager is asked first; from 23 on the network interfaces are read.
     */
    fun getUniqueId(context: Context?): String? {
        if(context == null){
            return ""
        }
        var macAddress: String?
        macAddress = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getMacAddressFromWifi(context)
        } else {
            wifiMacAddress
        }
        // The fixed address check and the random UUID fallback only run when the first lookup came
        // back empty, so a non-empty first result is returned unchanged.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getMacAddressFromWifi(context)
            if (TextUtils.isEmpty(macAddress) || macAddress == "02:00:00:00:00:00") {
                macAddress = UUID.randomUUID().toString().replace("-", "")
            }
        }
        return macAddress
    }

    /**
     * On API 23 and above the result of checkSelfPermission, looked up by reflection, must be 0
     * (granted); any reflection failure counts as denied. Below 23 the PackageManager check is
     * used.
     */
    fun hasPermission(context: Context?, permission: String): Boolean {
        if (context == null) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val checkPermission =
                    Context::class.java.getMethod("checkSelfPermission", *arrayOf<Class<*>>(
                        String::class.java
                    ))
                val result =
                    checkPermission.invoke(context, permission) as Int
                if (result != 0) {
                    return false
                }
            } catch (e: Throwable) {
                return false
            }
        } else if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != 0) {
            return false
        }
        return true
    }
}
