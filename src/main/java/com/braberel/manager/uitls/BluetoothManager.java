package com.braberel.manager.uitls;

import android.content.Context;

/**
 * Plain stand-in for the phone's Bluetooth (a device this machine lacks). The system property "standin.beacon"
 * switches it on and names the beacon in range as "uuid,major,minor" (an empty value: on, no beacon in range);
 * without the property Bluetooth is off.
 */
public class BluetoothManager {

    /**
     * Any value of this property, even an empty one, turns Bluetooth on.
     */
    private static final String SETTING = "standin.beacon";

    public interface BLEConnectListener {
        /** The beacon was found nearby. */
        void connect();

        /** The beacon was not found in time, or Bluetooth could not scan. */
        void notConnect();
    }

    public static boolean isBluetoothEnabled(Context context) {
        // Only an absent property means off. An empty value still counts as on.
        return System.getProperty(SETTING) != null;
    }

    /** Whether the beacon with this UUID (dashes and case aside), major and minor is in range. */
    static boolean isBeaconInRange(String uuid, String major, String minor) {
        // The limit -1 keeps trailing empty fields, so "u,1," splits into three parts and its
        // empty minor matches a null minor. Without the property the default "" gives one part, so
        // no beacon matches.
        String[] beacon = System.getProperty(SETTING, "").split(",", -1);
        return beacon.length == 3 && uuid != null
                && beacon[0].trim().replace("-", "").equalsIgnoreCase(uuid.trim().replace("-", ""))
                && beacon[1].trim().equals(major == null ? "" : major.trim())
                && beacon[2].trim().equals(minor == null ? "" : minor.trim());
    }
}
