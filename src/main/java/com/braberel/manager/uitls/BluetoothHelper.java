package com.braberel.manager.uitls;

import android.Manifest;
import android.app.AlertDialog;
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

/** Finds the beacon of a device by its UUID, major and minor, and asks for the location permission a scan needs. */
public class BluetoothHelper {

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

    /** Looks for the beacon (through the Bluetooth stand-in, BluetoothManager): reports connect() when it is in range, else notConnect(). */
    public static void openBLE(Context context, final String uuid, final String major, final String minor,
                               final BluetoothManager.BLEConnectListener listener) {
        final boolean found = BluetoothManager.isBluetoothEnabled(context) && BluetoothManager.isBeaconInRange(uuid, major, minor);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (found) listener.connect();
            else listener.notConnect();
        });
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
