/*
 * Provides a per-install device identifier kept in its own SharedPreferences file. The first read
 * generates a random UUID prefixed with "uuid" and stores it with apply. Every later read returns
 * the stored value, so the identifier stays the same until the app's data is cleared.
 */
package com.braberel.manager.core.util

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings

import com.braberel.manager.app.LMmanagerApplicaotion

import java.util.UUID

/**
 * 管理设备的一些信息
 */
object DeviceInfoManager {

    private const val DEVICE_INFO_SP_NAME: String = "device_info"
    private const val DEVICE_ID_KEY_NAME = "device_id"

    private val deviceInfoSP: SharedPreferences by lazy {
        LMmanagerApplicaotion.context.getSharedPreferences(DEVICE_INFO_SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Java callers see this as a static getCompatDeviceIdentifier() method.
     */
    @JvmStatic
    @get:JvmName("getCompatDeviceIdentifier")
    val compatDeviceIdentifier: String
        get() {
            val deviceId = deviceInfoSP.getString(DEVICE_ID_KEY_NAME, null)
            if (deviceId != null) {
                return deviceId
            }

            // 没有缓存的设备标识时，生成随机 UUID 并缓存
            val androidId = compatId
            // The local variable is named androidId, but it holds the value from compatId, which
            // is a generated UUID.
            val editor = deviceInfoSP.edit()
            editor.putString(DEVICE_ID_KEY_NAME, androidId)
            editor.apply()

            return androidId
        }

    private val compatId: String
        get() {
            return uUIDCompat
        }

    private val androidId: String?
        get() {
            return Settings.System.getString(LMmanagerApplicaotion.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

    private val uUIDCompat: String
        get() {
            // This yields "uuid" followed by the 36-character dashed form of a random version-4
            // UUID.
            return "uuid" + UUID.randomUUID()
        }
}
