package com.braberel.manager.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static final int MAX_SIDE = 1280;

    /** The file the ID-card camera writes its picture to. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * A JPEG copy of the picture scaled so its longer side is at most 1280 px, in the cache
     * folder; the path itself when the picture cannot be read.
     */
    public static String compress(Context context, String path) {
        return compress(context, path, 80);
    }

    /** Like {@link #compress(Context, String)}, at the given JPEG quality. */
    public static String compress(Context context, String path, int quality) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the size, so no pixels are held in memory; a file that is not an image leaves
        // the size at 0 or below, and the path comes back unchanged.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return path;
        int sample = 1;
        // Halves until the longer side fits; e.g. a 4000 px side gives 2000 at sample 2 and 1000
        // at sample 4, so the sample is 4.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + new File(path).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // The bitmap is recycled whether or not the write worked; only the file on disk is
            // handed back.
            bitmap.recycle();
        }
    }

    /** Deletes the folder and all it holds. */
    public static void deleteDirectoryTree(File file) {
        // Children go first because a folder must be empty before delete removes it; a failed
        // delete is passed over silently.
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectoryTree(child);
            }
        }
        file.delete();
    }

    /** How far the photo is turned (its EXIF orientation), in degrees. */
    public static int getBitmapDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF counts as upright.
            return 0;
        }
    }

    /** The bitmap turned upright; the bitmap itself when it is not turned. */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the turned pixels; the mutable copy lets addWatermark draw on the
        // result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Draws the watermark into the photo, scaled as if the photo were baseWidth wide, paddingLeft from its left
     * and paddingBottom above its bottom (below its top when atBottom is false).
     */
    public static Bitmap addWatermark(Bitmap watermark, Bitmap photo, int baseWidth, int paddingLeft, int paddingBottom, boolean atBottom) {
        // An immutable photo cannot back a Canvas, so it comes back unmarked.
        if (watermark == null || photo == null || !photo.isMutable()) return photo;
        // Example: a 2560 px wide photo with baseWidth 1280 gives scale 2, so paddingLeft 20
        // becomes 40 px and the watermark is drawn twice its size.
        float scale = photo.getWidth() / (float) baseWidth;
        Canvas canvas = new Canvas(photo);
        // At the bottom the scaled watermark height is subtracted too, so its lower edge sits
        // paddingBottom (scaled) above the photo's bottom.
        canvas.translate(paddingLeft * scale, atBottom ? photo.getHeight() - (watermark.getHeight() + paddingBottom) * scale : paddingBottom * scale);
        canvas.scale(scale, scale);
        canvas.drawBitmap(watermark, 0, 0, null);
        return photo;
    }
}
