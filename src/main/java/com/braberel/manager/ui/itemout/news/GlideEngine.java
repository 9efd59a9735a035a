/*
 * Plugs Glide into the EasyPhotos ImageEngine interface, so the photo picker loads photos, GIFs
 * and cached bitmaps through Glide, using one shared engine instance.
 */
package com.braberel.manager.ui.itemout.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    /**
     * Lazily creates the shared engine; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static GlideEngine getInstance() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String photoPath, ImageView imageView) {
        Glide.with(context)
                .load(photoPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, String gifPath, ImageView imageView) {
        // asBitmap decodes the GIF path to a still bitmap instead of animating it.
        Glide.with(context)
                .asBitmap()
                .load(gifPath)
                .into(imageView);
    }

    @Override
    public void loadGif(Context context, String gifPath, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(gifPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception {
        // submit(...).get() blocks the calling thread until Glide has loaded the bitmap at the
        // requested size, and a load failure is thrown to the caller.
        return Glide.with(context)
                .asBitmap()
                .load(path)
                .submit(width, height)
                .get();
    }

}
