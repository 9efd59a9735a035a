package com.braberel.manager.view;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Glide transformation that crops a picture to a circle (round head portraits). */
public class GlideCircleTransform extends CircleCrop {

    /**
     * The context is ignored; the crop comes from CircleCrop alone.
     */
    public GlideCircleTransform(Context context) {
        super();
    }
}
