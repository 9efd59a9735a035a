/*
 * Shows a picture given as an http(s) URL or a local path. setImage records the latest requested
 * URL and hands the load to a shared pool. The decoded bitmap is then posted back to the main
 * thread, where it is shown only if that URL is still the latest one. A load that yields no bitmap
 * leaves the view empty.
 */
package com.braberel.manager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** An ImageView that shows the picture at a URL (or a local path). */
public class UamaImageView extends AppCompatImageView {
    /**
     * The pool is static, so all instances together run at most two loads at a time, and further
     * requests wait in its queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private String url;

    public UamaImageView(Context context) {
        super(context);
    }

    public UamaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UamaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the picture off the main thread and shows it; an empty URL clears the view. */
    public void setImage(final String imageUrl) {
        this.url = imageUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            setImageDrawable(null);
            return;
        }
        LOADER.execute(() -> {
            Bitmap bitmap = load(imageUrl);
            post(() -> {
                // A later setImage call changes url. A slower, earlier load that finishes
                // afterwards is therefore dropped instead of replacing the newer picture.
                if (TextUtils.equals(url, imageUrl)) {
                    if (bitmap != null) {
                        setImageBitmap(bitmap);
                    } else {
                        setImageDrawable(null);
                    }
                }
            });
        });
    }

    private static Bitmap load(String imageUrl) {
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            return BitmapFactory.decodeFile(imageUrl.startsWith("file://") ? imageUrl.substring(7) : imageUrl);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Connecting and reading are each limited to ten seconds.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL, a timeout or an HTTP error, gives null, which
            // setImage turns into an empty view.
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
