// Stand-in for EasyPhotos (com.huantansheng.easyphotos): taking a photo for a result, picking from the album, drawing a text watermark onto a bitmap, and saving a bitmap as a JPEG in a folder.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class EasyPhotos {

    public static final String KEY_OF_EASY_PHOTOS_RESULT = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    public static AlbumBuilder createCamera(Activity activity) {
        return new AlbumBuilder(activity);
    }

    /** The album: the pictures of the app's Pictures folder (which a run or test fills), newest first. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        // This stub ignores isShowCamera and imageEngine, while EasyPhotos uses them for a camera
        // entry in the album and to load its pictures.
        return new AlbumBuilder(activity);
    }

    /**
     * Draws the watermark bitmap and the text beside it in a bottom corner of image (which must be mutable).
     * Sizes and offsets are given for an image srcImageWidth pixels wide and scaled to the real width.
     */
    public static void addWatermarkWithText(Bitmap watermark, Bitmap image, int srcImageWidth, String text,
                                            int offsetX, int offsetY, boolean addInLeft) {
        float scale = image.getWidth() / (float) srcImageWidth;
        Canvas canvas = new Canvas(image);
        int wmW = watermark == null ? 0 : Math.round(watermark.getWidth() * scale);
        int wmH = watermark == null ? 0 : Math.round(watermark.getHeight() * scale);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(2 * scale, scale, scale, Color.BLACK);
        textPaint.setTextSize(Math.max(wmH * 0.5f, 18 * scale));
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float gap = 8 * scale;
        float total = wmW + (wmW > 0 ? gap : 0) + textBounds.width();
        float left = addInLeft ? offsetX * scale : image.getWidth() - offsetX * scale - total;
        float bottom = image.getHeight() - offsetY * scale;
        if (watermark != null) {
            Rect dst = new Rect(Math.round(left), Math.round(bottom - wmH), Math.round(left + wmW), Math.round(bottom));
            canvas.drawBitmap(watermark, null, dst, null);
        }
        float textLeft = left + wmW + (wmW > 0 ? gap : 0);
        float baseline = bottom - Math.max(0, (wmH - textBounds.height()) / 2f);
        canvas.drawText(text, textLeft, baseline, textPaint);
    }

    /** Saves the bitmap as namePrefix + time + ".jpg" in dirPath on a worker thread; the answer comes on the UI thread. */
    public static void saveBitmapToDir(final Activity activity, final String dirPath, final String namePrefix,
                                       final Bitmap bitmap, final boolean notifyMedia, final SaveBitmapCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(dirPath);
                if (!dir.exists() && !dir.mkdirs()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onCreateDirFailed();
                        }
                    });
                    return;
                }
                final File file = new File(dir, namePrefix + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } catch (final IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onIOFailed(e);
                        }
                    });
                    return;
                }
                if (notifyMedia) {
                    MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(file);
                    }
                });
            }
        }, "easyphotos-save").start();
    }
}
