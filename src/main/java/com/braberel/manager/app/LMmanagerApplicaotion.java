package com.braberel.manager.app;

import android.app.Application;
import android.content.Context;

import com.braberel.manager.R;
import com.braberel.manager.dbuitls.DbUtils;

import com.raizlabs.android.dbflow.config.FlowManager;

import cn.com.uama.retrofitmanager.RetrofitManager;
import timber.log.Timber;

/**
 * The application: holds the statics the screens read and points the server client at the
 * base URL of the setting R.string.server_url.
 */
public class LMmanagerApplicaotion extends Application {
    public static Context context;
    /** Set when the process starts; the splash screen reads it once and sets it back to 0. */
    public static long appStartTime;
    public static int displayWidth;
    public static boolean upLoadFlag;
    /** The work saved on the device for upload later. */
    public static DbUtils dbUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        appStartTime = System.currentTimeMillis();
        context = getApplicationContext();
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        RetrofitManager.init(getString(R.string.server_url));
        FlowManager.init(this);
        dbUtils = new DbUtils(this);
    }
}
