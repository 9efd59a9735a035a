package com.braberel.manager.uitls;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Locale;

/** Finds the iBeacon of a device by its UUID, major and minor, and asks for the location permission a scan needs. */
public class BluetoothHelper {
    private static final long SCAN_TIMEOUT = 10_000;
    private static final int APPLE_ID = 0x004C;

    /** The feature a scan is for; it names the feature in the permission message. */
    public enum ScanModule {
        INSPECTION("巡查");

        final String title;

        ScanModule(String title) {
            this.title = title;
        }
    }

    public interface OnPermissionGrantedListener {
        void onGranted();
    }

    /**
     * Runs the listener once the coarse location permission is held: asks for it, and when it is
     * refused for good offers the app's settings page (opened for result under requestCode).
     */
    public static void requestCoarseLocationPermission(final Fragment fragment, final ScanModule module,
                                                       final int requestCode, final OnPermissionGrantedListener listener) {
        Context context = fragment.getContext();
        if (context == null) return;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (listener != null) listener.onGranted();
            return;
        }
        PermissionFragment request = new PermissionFragment();
        request.onResult = granted -> {
            if (granted) {
                if (listener != null) listener.onGranted();
            } else if (fragment.getContext() != null) {
                new AlertDialog.Builder(fragment.getContext())
                        .setMessage(module.title + "需要定位权限来搜索附近的蓝牙设备，请在设置中开启定位权限")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", (d, which) -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
                            fragment.startActivityForResult(intent, requestCode);
                        })
                        .show();
            }
        };
        FragmentManager manager = fragment.getChildFragmentManager();
        manager.beginTransaction().add(request, "ble_permission").commitAllowingStateLoss();
    }

    /** Scans for the beacon; reports connect() when it is seen, notConnect() after ten seconds without it. */
    public static void openBLE(Context context, final String uuid, final String major, final String minor,
                               final BluetoothManager.BLEConnectListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        android.bluetooth.BluetoothManager manager =
                (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || uuid == null) {
            handler.post(listener::notConnect);
            return;
        }
        final String wantedUuid = uuid.replace("-", "").toLowerCase(Locale.ROOT);
        final boolean[] done = {false};
        final ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                ScanRecord record = result.getScanRecord();
                byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_ID);
                if (matches(data, wantedUuid, major, minor)) {
                    handler.post(() -> finish(true));
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                handler.post(() -> finish(false));
            }

            void finish(boolean found) {
                if (done[0]) return;
                done[0] = true;
                try {
                    scanner.stopScan(this);
                } catch (SecurityException | IllegalStateException ignored) {
                    // scanning already stopped with the adapter
                }
                if (found) listener.connect();
                else listener.notConnect();
            }
        };
        try {
            scanner.startScan(callback);
        } catch (SecurityException e) {
            handler.post(listener::notConnect);
            return;
        }
        handler.postDelayed(() -> {
            if (done[0]) return;
            done[0] = true;
            try {
                scanner.stopScan(callback);
            } catch (SecurityException | IllegalStateException ignored) {
                // scanning already stopped with the adapter
            }
            listener.notConnect();
        }, SCAN_TIMEOUT);
    }

    /** iBeacon data: 0x02 0x15, 16 bytes of UUID, 2 of major, 2 of minor, 1 of power. */
    static boolean matches(byte[] data, String wantedUuid, String major, String minor) {
        if (data == null || data.length < 22 || data[0] != 0x02 || data[1] != 0x15) return false;
        StringBuilder uuid = new StringBuilder();
        for (int i = 2; i < 18; i++) {
            uuid.append(String.format("%02x", data[i] & 0xff));
        }
        if (!uuid.toString().equals(wantedUuid)) return false;
        int beaconMajor = ((data[18] & 0xff) << 8) | (data[19] & 0xff);
        int beaconMinor = ((data[20] & 0xff) << 8) | (data[21] & 0xff);
        return sameNumber(major, beaconMajor) && sameNumber(minor, beaconMinor);
    }

    private static boolean sameNumber(String text, int value) {
        if (text == null || text.trim().isEmpty()) return true;
        try {
            return Integer.parseInt(text.trim()) == value;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A fragment without a view that asks for the permission and reports the answer. */
    public static class PermissionFragment extends Fragment {
        interface Result {
            void onResult(boolean granted);
        }

        private static final int REQUEST = 0x51;
        Result onResult;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (onResult == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST) return;
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (onResult != null) onResult.onResult(granted);
        }
    }
}
