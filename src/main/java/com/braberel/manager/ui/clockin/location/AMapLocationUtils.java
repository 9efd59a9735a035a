package com.braberel.manager.ui.clockin.location;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.braberel.manager.app.LMmanagerApplicaotion;

/**
 * One location fix for the clock-in screens. The system property "standin.location"
 * ("latitude,longitude,address") gives a fixed location (a machine without a positioning device);
 * otherwise AMap is asked once, and a failed fix is reported as such.
 */
public class AMapLocationUtils {

    private static final long TIMEOUT_MILLIS = 15000;

    public interface LocationListener {
        void onReceiveLocation(boolean success, double latitude, double longitude,
                               String country, String province, String city, String district,
                               String street, String address);
    }

    public static void getLocation(final LocationListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        String setting = System.getProperty("standin.location");
        if (setting != null && !setting.trim().isEmpty()) {
            String[] parts = setting.split(",", 3);
            try {
                final double latitude = Double.parseDouble(parts[0].trim());
                final double longitude = Double.parseDouble(parts[1].trim());
                final String address = parts.length > 2 ? parts[2].trim() : "";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReceiveLocation(true, latitude, longitude, "", "", "", "", "", address);
                    }
                });
                return;
            } catch (RuntimeException e) {
                // not a location: fall through to AMap
            }
        }
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(LMmanagerApplicaotion.context);
        } catch (Throwable e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiveLocation(false, 0, 0, "", "", "", "", "", "");
                }
            });
            return;
        }
        // A fix that never comes (no positioning service) is reported as a failure after a while.
        final boolean[] answered = {false};
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!answered[0]) {
                    answered[0] = true;
                    client.stopLocation();
                    listener.onReceiveLocation(false, 0, 0, "", "", "", "", "", "");
                }
            }
        };
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.stopLocation();
                if (answered[0]) {
                    return;
                }
                answered[0] = true;
                handler.removeCallbacks(timeout);
                if (location != null && location.getErrorCode() == 0) {
                    listener.onReceiveLocation(true, location.getLatitude(), location.getLongitude(),
                            location.getCountry(), location.getProvince(), location.getCity(),
                            location.getDistrict(), location.getStreet(), location.getAddress());
                } else {
                    listener.onReceiveLocation(false, 0, 0, "", "", "", "", "", "");
                }
            }
        });
        try {
            client.startLocation();
        } catch (Throwable e) {
            handler.removeCallbacks(timeout);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!answered[0]) {
                        answered[0] = true;
                        listener.onReceiveLocation(false, 0, 0, "", "", "", "", "", "");
                    }
                }
            });
        }
    }
}
