package com.braberel.manager.ui.clockin.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.braberel.manager.app.LMmanagerApplicaotion;

import java.util.Locale;

/**
 * One location fix for the clock-in screens. AMap is asked once; where it cannot give a fix (no
 * satellites, no Wi-Fi or cell data: a machine without a positioning device), the device's own newest
 * known position (Android's LocationManager) is given, its coordinates standing for the address.
 */
public class AMapLocationUtils {

    /**
     * The same wait is used by getLocation's timeout and by deviceLocationUnlessFixed.
     */
    private static final long TIMEOUT_MILLIS = 6000;

    public interface LocationListener {
        void onReceiveLocation(boolean success, double latitude, double longitude,
                               String country, String province, String city, String district,
                               String street, String address);
    }

    public static void getLocation(final LocationListener listener) {
        // The timeout and every fallback run on the main thread through this handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        final AMapLocationClient client;
        try {
            // Creating the client can throw. The fallback is then posted rather than called, so
            // the listener is never called before getLocation returns.
            client = new AMapLocationClient(LMmanagerApplicaotion.context);
        } catch (Throwable e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceLocation(listener);
                }
            });
            return;
        }
        // A fix that never comes (no positioning service) gives way to the device's position after a while.
        final boolean[] answered = {false};
        // answered is shared by the timeout, the listener and the start-failure path, so the
        // listener is called exactly once.
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!answered[0]) {
                    answered[0] = true;
                    // The client is stopped here, and the listener's answered check drops a fix
                    // that comes late.
                    client.stopLocation();
                    client.onDestroy();
                    deviceLocation(listener);
                }
            }
        };
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One fix, then AMap stops on its own.
        option.setOnceLocation(true);
        // Without this, the address fields passed to the listener would be empty.
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.stopLocation();
                client.onDestroy();
                if (answered[0]) {
                    return;
                }
                answered[0] = true;
                // With the answer given, the pending timeout must not give a second one.
                handler.removeCallbacks(timeout);
                // Error code 0 is AMap's success. Any other code, or a null location, falls back
                // to the device's position.
                if (location != null && location.getErrorCode() == 0) {
                    listener.onReceiveLocation(true, location.getLatitude(), location.getLongitude(),
                            location.getCountry(), location.getProvince(), location.getCity(),
                            location.getDistrict(), location.getStreet(), location.getAddress());
                } else {
                    deviceLocation(listener);
                }
            }
        });
        try {
            client.startLocation();
        } catch (Throwable e) {
            // The timeout is cancelled and the fallback is posted. The answered check guards
            // against an answer that already came.
            handler.removeCallbacks(timeout);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!answered[0]) {
                        answered[0] = true;
                        deviceLocation(listener);
                    }
                }
            });
        }
    }

    /** For a client that the caller started for one fix (its listeners kept): where it has given none after a while, the device's position. */
    public static void deviceLocationUnlessFixed(final AMapLocationClient client, final LocationListener listener) {
        // With |=, one good fix keeps fixed true even if later updates fail. The client is not
        // stopped here and stays the caller's.
        final boolean[] fixed = {false};
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                fixed[0] |= location != null && location.getErrorCode() == 0;
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!fixed[0]) {
                    deviceLocation(listener);
                }
            }
        }, TIMEOUT_MILLIS);
    }

    /** The newest position the device's providers know, or a failed fix when there is none or locating is not allowed. */
    private static void deviceLocation(LocationListener listener) {
        LocationManager manager = (LocationManager) LMmanagerApplicaotion.context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked. Of their last known positions, the one with the
            // newest getTime wins.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // locating is not allowed
        }
        if (best == null) {
            // The fix fails with zero coordinates and empty strings, so callers must check success
            // before using them.
            listener.onReceiveLocation(false, 0, 0, "", "", "", "", "", "");
            return;
        }
        // Locale.US keeps a dot as the decimal mark. 39.9087 and 116.3975 give "39.908700,
        // 116.397500".
        String address = String.format(Locale.US, "%.6f, %.6f", best.getLatitude(), best.getLongitude());
        // Only the address is filled. The country, province, city, district and street are empty.
        listener.onReceiveLocation(true, best.getLatitude(), best.getLongitude(), "", "", "", "", "", address);
    }
}
