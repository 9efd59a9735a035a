/*
 * Started service that downloads a file through FileDownloader and mirrors each callback both in
 * one notification, id 1, and in an ACTION_DOWNLOAD broadcast. onStartCommand stores the URL from
 * the intent and begins the download. The notification builder is created in onStart and reused by
 * the progress, success and error updates, so those updates need onStart to have run first. On
 * success the notification becomes a tap-to-install entry through ApkInstaller, and success and
 * error both stop the service. Removing the app's task cancels the notification.
 */
package com.braberel.manager.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.braberel.manager.R;
import com.braberel.manager.uitls.ApkInstaller;
import com.braberel.manager.uitls.FileDownloader;

import java.io.File;

public class DownloadService extends Service {

    /**
     * Action and extra keys of the status broadcasts. EXTRA_STATUS holds one of the STATUS_*
     * values.
     */
    public static final String ACTION_DOWNLOAD = "com.qishizhengtu.qishistaff.broadcast.ACTION_DOWNLOAD";

    public static final String EXTRA_STATUS = "com.qishizhengtu.qishistaff.broadcast.EXTRA_STATUS";
    public static final String EXTRA_PROGRESS = "com.qishizhengtu.qishistaff.broadcast.EXTRA_PROGRESS";
    public static final String EXTRA_FILEPATH = "com.qishizhengtu.qishistaff.broadcast.EXTRA_FILEPATH";

    public static final int STATUS_START = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_FAIL = 4;

    /**
     * Key of the URL in the start intent. It is also reused as the URL key in the failure
     * broadcast.
     */
    public static final String EXTRA_DOWNLOAD_URL = "downloadUrl";

    private String downloadUrl;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManagerCompat notificationManagerCompat;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each new start overwrites downloadUrl, so a failure broadcast carries the most
            // recent URL.
            downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
            //开始下载
            downloadApk();
        }

        // Asks the system to restart the service with this same intent if its process is killed
        // before the service stops.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (notificationManagerCompat != null) {
            // Same id 1 that updateNotification posts under.
            notificationManagerCompat.cancel(1);
        }
    }

    private void downloadApk() {
        FileDownloader.get(this).download(downloadUrl, new FileDownloader.DownloadCallback() {
            @Override
            public void onStart() {
                // Creates the notification builder that every later callback relies on.
                showNotification();
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_STATUS, STATUS_START);
                sendBroadcast(bundle);
            }

            @Override
            public void onProgress(int progress) {
                updateProgressNotification(progress);
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_STATUS, STATUS_DOWNLOADING);
                // The same percentage drives the notification bar (max 100) and the broadcast.
                bundle.putInt(EXTRA_PROGRESS, progress);
                sendBroadcast(bundle);
            }

            @Override
            public void onSuccess(File file) {
                updateSuccessNotification(file);
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_STATUS, STATUS_SUCCESS);
                // An absolute path lets the receiver locate the downloaded file.
                bundle.putString(EXTRA_FILEPATH, file.getAbsolutePath());
                sendBroadcast(bundle);
                // Stops only after the final notification is posted, so the notification stays
                // after the service ends.
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                updateErrorNotification();
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_STATUS, STATUS_FAIL);
                bundle.putString(EXTRA_DOWNLOAD_URL, downloadUrl);
                sendBroadcast(bundle);
                stopSelf();
            }
        });
    }

    private void showNotification() {
        if (notificationBuilder == null) {
            // The channel id "new_version_download" must exist on Android 8 and later for the
            // notification to appear.
            notificationBuilder = new NotificationCompat.Builder(this, "new_version_download")
                    .setContentTitle(getString(R.string.new_version_downloading_notification_title))
                    .setContentText(getString(R.string.new_version_downloading_notification_start_text))
                    .setSmallIcon(R.drawable.ic_launcher);
        } else {
            // On a repeated start, the existing builder is kept and only its text is reset.
            notificationBuilder.setContentText(getString(R.string.new_version_downloading_notification_start_text));
        }
        updateNotification();
    }

    private void updateProgressNotification(int progress) {
        // Ongoing keeps the notification from being swiped away while the download runs.
        notificationBuilder.setProgress(100, progress, false)
                .setContentText(getString(R.string.new_version_downloading_notification_progress_text, progress))
                .setOngoing(true);
        updateNotification();
    }

    private void updateSuccessNotification(File file) {
        // setProgress(0, 0, false) removes the bar. Tapping opens the install intent and, because
        // of auto-cancel, dismisses the notification.
        notificationBuilder.setProgress(0, 0, false)
                .setContentText(getString(R.string.new_version_downloading_notification_success_text))
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, ApkInstaller.installIntent(this, file), PendingIntent.FLAG_IMMUTABLE));
        updateNotification();
    }

    private void updateErrorNotification() {
        notificationBuilder.setProgress(0, 0, false)
                .setContentText(getString(R.string.new_version_downloading_notification_error_text))
                .setOngoing(false)
                .setAutoCancel(true);
        updateNotification();
    }

    private void updateNotification() {
        if (notificationManagerCompat == null) {
            notificationManagerCompat = NotificationManagerCompat.from(this);
        }
        // Always posts under id 1, so each call replaces the single notification instead of adding
        // another.
        notificationManagerCompat.notify(1, notificationBuilder.build());
    }

    private void sendBroadcast(Bundle bundle) {
        // Wraps the bundle's status extras in an ACTION_DOWNLOAD intent and sends it with
        // Context.sendBroadcast.
        Intent intent = new Intent(ACTION_DOWNLOAD);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }
}
