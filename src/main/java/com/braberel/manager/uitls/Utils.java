package com.braberel.manager.uitls;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;

import com.braberel.manager.app.LMManagerSharePref;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /** The common parameters the H5 pages and the server read: time, token and the client. */
    public static Map<String, String> getCommonParams(String time) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("time", time);
        params.put("token", LMManagerSharePref.getToken());
        params.put("mobileType", "android");
        return params;
    }

    /** Whether this process is the one that the manifest gives to the service. */
    public static boolean isInServiceProcess(Context context, Class<? extends Service> serviceClass) {
        ServiceInfo serviceInfo;
        try {
            serviceInfo = context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return info.processName.equals(serviceInfo.processName);
            }
        }
        return false;
    }
}
