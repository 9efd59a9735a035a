// Stand-in for the maker's library uama.com.image.compress: ImageCompressFactory (shrinks photos into a cache folder before upload).
package uama.com.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCompressFactory {

    private static final String DIR = "image_compress";
    /** The longest side of a compressed image, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private ImageCompressFactory() {
    }

    /** The folder that holds the compressed copies. */
    public static String getCompressCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A compressed JPEG copy of the image at path in the cache folder; the file itself when it cannot be decoded as
     * an image; null when there is no such file.
     */
    public static File getNewFile(Context context, String path) {
        File source = new File(path);
        if (!source.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(getCompressCacheDir(context),
                (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return source;
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    /** Deletes every compressed copy. */
    public static void clearCacheFiles(Context context) {
        File[] files = new File(getCompressCacheDir(context)).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
