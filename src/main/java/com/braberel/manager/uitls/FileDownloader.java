/*
 * Downloads a URL with OkHttp on a new thread per call and writes it under the app's external
 * Downloads folder, naming the file after the URL's last path segment. The worker posts progress,
 * the saved file or the failure to the main thread through one Handler. onStart runs on the
 * caller's thread before the worker starts.
 */
package com.braberel.manager.uitls;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into the app's external Downloads folder (the one CacheManager counts and clears) on a
 * background thread; the callback hears on the main thread.
 */
public class FileDownloader {

    public interface DownloadCallback {
        void onStart();

        /** Percent downloaded, 0 to 100; told each time it grows. */
        void onProgress(int progress);

        void onSuccess(File file);

        void onError(Throwable e);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FileDownloader(Context context) {
        // Only the application context is held, so a download that outlives its screen does not
        // keep that screen.
        this.context = context.getApplicationContext();
    }

    public static FileDownloader get(Context context) {
        return new FileDownloader(context);
    }

    public void download(final String url, final DownloadCallback callback) {
        callback.onStart();
        new Thread(() -> {
            try {
                File file = save(url, callback);
                mainHandler.post(() -> callback.onSuccess(file));
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }).start();
    }

    private File save(String url, DownloadCallback callback) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("下载失败: HTTP " + response.code());
            }
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                throw new IOException("无法写入下载目录");
            }
            // getName keeps only the part after the last separator of the decoded segment, so the
            // file lands directly in dir.
            String name = new File(Uri.parse(url).getLastPathSegment()).getName();
            if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                throw new IOException("文件名无效");
            }
            // An existing file of the same name is overwritten.
            File file = new File(dir, name);
            long total = body.contentLength();
            long done = 0;
            int shown = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // contentLength is -1 when unknown, which leaves progress at 0; e.g. with
                    // 200000 bytes total, 8192 done gives 4. Only growth is posted, so there are
                    // at most 101 calls.
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress > shown) {
                        shown = progress;
                        mainHandler.post(() -> callback.onProgress(progress));
                    }
                }
            }
            return file;
        }
    }
}
