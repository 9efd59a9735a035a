// Stand-in for XXPermissions (com.hjq.permissions): asks Android for runtime permissions (through a headless fragment of the activity) and reports granted and denied ones; below Android 6 everything is granted.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (!this.permissions.contains(p)) {
                this.permissions.add(p);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            // Every permission is checked here with checkSelfPermission, special ones such as
            // overlay or all-files access included; the real XXPermissions checks those through
            // their own system APIs instead.
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        FragmentActivity activity = findActivity(context);
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            report(null, permissions, denied, callback);
            return;
        }
        PermissionFragment.request(activity, new ArrayList<>(permissions), callback);
    }

    /** Splits the asked permissions by the current grant state and reports both parts. */
    static void report(Activity activity, List<String> asked, List<String> denied, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>(asked);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            if (activity != null) {
                for (String p : denied) {
                    if (!activity.shouldShowRequestPermissionRationale(p)) {
                        never = true;
                        break;
                    }
                }
            }
            callback.onDenied(denied, never);
        }
    }

    /** Opens this app's page in the system settings, where permissions can be granted by hand. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

}
