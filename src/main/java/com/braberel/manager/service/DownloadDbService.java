/*
 * IntentService that downloads a database file over HTTP into the app's databases directory and
 * reports progress through broadcasts. onHandleIntent reads the "url" and "lastModifyTime" extras
 * on the worker thread and runs initDownload. initDownload executes the Retrofit call
 * synchronously and streams the body into a ".tmp" file next to the target. It then replaces the
 * old database by deleting it and renaming the temp file. Each status is posted to a Handler on
 * the main looper, and handleMessage turns it into a DOWNLOAD_DB_ACTION broadcast, stopping the
 * service after success or failure. The url and lastModifyTime fields are written on the worker
 * thread and read in handleMessage, so the final broadcast can include them.
 */
package com.braberel.manager.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.braberel.manager.retrofit.service.MainService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadDbService extends IntentService implements Handler.Callback {

    /**
     * Action and extra keys of the status broadcasts sent from handleMessage.
     */
    public static final String DOWNLOAD_DB_ACTION = "com.qishizhengtu.qishistaff.downloadDB";
    public static final String DOWNLOAD_DB_EXTRA_STATUS = "com.qishizhengtu.qishistaff.downloadDB.status";
    public static final String DOWNLOAD_DB_EXTRA_PROGRESS = "com.qishizhengtu.qishistaff.downloadDB.progress";
    public static final String DOWNLOAD_DB_EXTRA_URL = "com.qishizhengtu.qishistaff.downloadDB.url";
    //上次更新时间,是为了给页面传递参数准备的
    public static final String DOWNLOAD_DB_EXTRA_LMT = "com.qishizhengtu.qishistaff.downloadDB.lastmodifytime";
    //下载开始
    public static final int START_DOWN = 0x11;
    //下载中
    public static final int DOWNING = 0x12;
    //下载完成
    public static final int DOWN_SUCCESS = 0x23;
    //下载失败
    public static final int DOWN_FAIL = 0x24;

    private String url;
    /**
     * Static, so it is shared by every instance in the process and overwritten by each handled
     * intent.
     */
    private static String lastModifyTime;

    /**
     * Bound to the main looper, so handleMessage runs on the main thread while the download runs
     * on the IntentService worker thread.
     */
    private Handler handler;


    public DownloadDbService() {
        // Name given to the IntentService worker thread.
        super("Download Parameter Data");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The start intent uses the keys "url" and "lastModifyTime", not the DOWNLOAD_DB_EXTRA
        // constants.
        url = intent.getStringExtra("url");
        lastModifyTime = intent.getStringExtra("lastModifyTime");
        initDownload(url);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void initDownload(String url) {
        // No converter is added, so the call yields the raw ResponseBody for streaming.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://app-server.example/butler/").build();
        MainService mainService = retrofit.create(MainService.class);
        Call<ResponseBody> downloadCall = mainService.downloadFile(url);
        try {
            // execute() blocks, which is acceptable on the worker thread. An IOException goes to
            // the catch below and is reported as DOWN_FAIL.
            Response<ResponseBody> response = downloadCall.execute();
            if (response.isSuccessful()) {
                // Example: ".../files/params.db" gives "params.db". A URL that HttpUrl can't
                // parse, or one with no path segments, keeps "device.db".
                String fileName = "device.db";
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl != null) {
                    List<String> segments = httpUrl.pathSegments();
                    if (segments != null && segments.size() > 0) {
                        fileName = segments.get(segments.size() - 1);
                    }
                }
                File dbFile = getDatabasePath(fileName);
                // Writing to a sibling temp file leaves the existing database untouched until the
                // download finishes, so a failed download leaves the old file in place.
                File tmpFile = new File(dbFile.getPath() + ".tmp");

                downloadFile(response.body(), tmpFile);

                // The old file is deleted before the rename. If the rename fails, the IOException
                // reaches the catch and sends DOWN_FAIL.
                if (dbFile.exists()) {
                    dbFile.delete();
                }
                if (!tmpFile.renameTo(dbFile)) {
                    throw new IOException("rename failed");
                }
                // handler is non-null here because downloadFile has created it.
                handler.sendEmptyMessage(DOWN_SUCCESS);

            } else {
                // The handler is created lazily here too, because this branch and the catch can
                // run before downloadFile.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper(), this);
                }
                handler.sendEmptyMessage(DOWN_FAIL);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper(), this);
            }
            handler.sendEmptyMessage(DOWN_FAIL);
        }
    }

    private void downloadFile(ResponseBody body, File dbFile) throws IOException {
        // Reads in 4 KB chunks over an 8 KB buffered stream.
        byte[] buff = new byte[1024 * 4];
        long downloaded = 0;
        long total = body.contentLength();

        InputStream is = new BufferedInputStream(body.byteStream(), 8192);
        OutputStream os = new FileOutputStream(dbFile);

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), this);
        }
        // START_DOWN is sent before the first read.
        handler.sendEmptyMessage(START_DOWN);

        int progress = 0;

        long lastDown = System.currentTimeMillis();
        while (true) {
            int readLen = is.read(buff);
            if (readLen == -1) {
                break;
            }
            downloaded += readLen;
            os.write(buff, 0, readLen);
            long now = System.currentTimeMillis();
            // Progress is sent at most once every 500 ms. Example: 2,500,000 of 10,000,000 bytes
            // gives 100*2500000/10000000 = 25, computed in long before the cast.
            if (now - lastDown > 500) {
                progress = (int) (100 * downloaded / total);
                // arg1 is the percentage and arg2 the total truncated to int. Only arg1 is put
                // into the broadcast.
                handler.obtainMessage(DOWNING, progress, (int) total).sendToTarget();
                lastDown = now;
            }
        }
        // Flushing and closing before returning makes the whole file exist on disk before
        // initDownload renames it.
        os.flush();
        os.close();
        is.close();
    }

    @Override
    public boolean handleMessage(Message message) {
        Intent intent = new Intent();
        intent.setAction(DOWNLOAD_DB_ACTION);
        switch (message.what) {
            case START_DOWN:
                intent.putExtra(DOWNLOAD_DB_EXTRA_STATUS, START_DOWN);
                sendBroadcast(intent);
                return true;
            case DOWNING:
                intent.putExtra(DOWNLOAD_DB_EXTRA_STATUS, DOWNING);
                intent.putExtra(DOWNLOAD_DB_EXTRA_PROGRESS, message.arg1);
                sendBroadcast(intent);
                return true;
            case DOWN_SUCCESS:
                intent.putExtra(DOWNLOAD_DB_EXTRA_STATUS, DOWN_SUCCESS);
                intent.putExtra(DOWNLOAD_DB_EXTRA_LMT, lastModifyTime);
                sendBroadcast(intent);
                // Success and failure are final states, so the service stops after sending them.
                stopSelf();
                return true;
            case DOWN_FAIL:
                intent.putExtra(DOWNLOAD_DB_EXTRA_STATUS, DOWN_FAIL);
                // The failure broadcast carries the URL and time, so the receiver knows which
                // download failed.
                intent.putExtra(DOWNLOAD_DB_EXTRA_URL, url);
                intent.putExtra(DOWNLOAD_DB_EXTRA_LMT, lastModifyTime);
                sendBroadcast(intent);
                stopSelf();
                return true;
            default:
                break;
        }
        return false;
    }
}
