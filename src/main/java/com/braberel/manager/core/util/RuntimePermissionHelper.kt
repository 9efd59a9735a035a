/*
 * Each public check reduces to one private comparison of ContextCompat's answer against
 * PERMISSION_GRANTED, so the Kotlin and Java callers get a plain yes or no.
 */
package com.braberel.manager.core.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the runtime permissions a screen needs have been granted. */
object RuntimePermissionHelper {
    @JvmStatic
    fun hasCameraPermission(context: Context) = granted(context, Manifest.permission.CAMERA)

    @JvmStatic
    fun hasCoarseLocationPermission(context: Context) = granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Either precise or approximate location counts: fine is checked first, and coarse only when
     * fine is not granted.
     */
    @JvmStatic
    fun hasLocationPermission(context: Context) =
            granted(context, Manifest.permission.ACCESS_FINE_LOCATION) || hasCoarseLocationPermission(context)

    private fun granted(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
