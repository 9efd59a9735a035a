/*
 * Picker filter that judges GIFs only. filter returns null to accept a path and a message to
 * refuse it. It reads the image bounds without decoding pixels and takes the byte count from the
 * file on disk.
 */
package com.braberel.manager.uitls;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.util.Locale;

/** Refuses a GIF smaller than minWidth x minHeight or bigger than maxSize bytes; other files pass. */
public class GifSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    public String filter(Context context, String path) {
        // Only the .gif suffix, in any letter case, is checked, and every other path passes.
        if (path == null || !path.toLowerCase(Locale.ROOT).endsWith(".gif")) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A GIF that cannot be decoded leaves outWidth at -1, so it is refused.
        if (options.outWidth < minWidth || options.outHeight < minHeight || new File(path).length() > maxSize) {
            return "GIF 图片需不小于 " + minWidth + "x" + minHeight + "，且不大于 " + (maxSize / K / K) + "M";
        }
        return null;
    }
}
