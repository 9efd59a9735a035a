package com.braberel.manager.host

import android.Manifest
import android.location.Location
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device's position (the host's -Dhost.location, and the screen tests'): locating allowed, a fix from its GPS. */
object DeviceLocation {
    fun set(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted, so a screen asking for either finds it allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            // The fix is stamped with the current time rather than left at zero.
            it.time = System.currentTimeMillis()
        })
    }
}
