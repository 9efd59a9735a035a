package com.braberel.manager.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.braberel.manager.R;
import com.braberel.manager.core.di.ApplicationComponent;
import com.braberel.manager.core.di.DaggerApplicationComponent;
import com.braberel.manager.core.util.LoginInfoManager;
import com.braberel.manager.dbuitls.DbUtils;
import com.braberel.manager.ui.home.HomeActivity;
import com.braberel.manager.retrofit.SignBuilder;
import com.braberel.manager.uitls.NetManager;
import com.braberel.manager.uitls.Utils;

import com.raizlabs.android.dbflow.config.FlowManager;

import cn.com.uama.retrofitmanager.RetrofitManager;
import timber.log.Timber;

/**
 * The application: holds the statics the screens read and points the server client at the
 * base URL of the setting R.string.server_url, with NetManager's common parameters on every request;
 * an answer that says the token expired sends the signed-in user back to sign in (HomeActivity's relogin).
 */
public class LMmanagerApplicaotion extends Application {
    /**
     * The application context, so keeping it in a static does not hold on to a screen.
     */
    public static Context context;
    /** Set when the process starts; the splash screen reads it once and sets it back to 0. */
    public static long appStartTime;
    public static int displayWidth;
    public static boolean upLoadFlag;
    /** The work saved on the device for upload later. */
    public static DbUtils dbUtils;
    public ApplicationComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appStartTime = System.currentTimeMillis();
        context = getApplicationContext();
        // Read once at start, so it does not follow later rotation or display changes.
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        // Planting only when no tree exists keeps every line from being logged twice if a tree was
        // already planted.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        // This must run before any service is created, such as MainService's lazily made Api, so
        // that they all use this base URL.
        RetrofitManager.init(getString(R.string.server_url));
        RetrofitManager.setCommonParams(NetManager::getBaseParams);
        RetrofitManager.setRequestSigner(SignBuilder::newRequest);
        // Runs when an answer carries NetManager.TOKEN_EXPIRED, and does nothing unless someone is
        // signed in.
        RetrofitManager.setTokenExpired(NetManager.TOKEN_EXPIRED, () -> {
            if (LoginInfoManager.hasLoggedIn()) {
                Utils.clearInfo(this);
                // NEW_TASK is required to start a screen from the application context. CLEAR_TOP
                // with SINGLE_TOP reuses a running HomeActivity and closes the screens above it.
                startActivity(new Intent(this, HomeActivity.class).putExtra("relogin", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        FlowManager.init(this);
        dbUtils = new DbUtils(this);
        appComponent = DaggerApplicationComponent.create();
        appComponent.inject(this);
        // Notification channels exist only from API 26. Creating one that already exists just
        // updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // the channel of DownloadService's progress notification
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("new_version_download",
                    getString(R.string.new_version_downloading_notification_title), NotificationManager.IMPORTANCE_LOW));
        }
    }
}
