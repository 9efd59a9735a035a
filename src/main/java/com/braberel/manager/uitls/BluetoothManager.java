package com.braberel.manager.uitls;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/** Bluetooth state, and the outcome of looking for an inspection beacon. */
public class BluetoothManager {

    public interface BLEConnectListener {
        /** The beacon was found nearby. */
        void connect();

        /** The beacon was not found in time, or Bluetooth could not scan. */
        void notConnect();
    }

    public static boolean isBluetoothEnabled(Context context) {
        android.bluetooth.BluetoothManager manager =
                (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
