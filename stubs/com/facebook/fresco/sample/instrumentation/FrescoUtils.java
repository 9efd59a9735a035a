// Stand-in for the Fresco sample's FrescoUtils (com.facebook.fresco.sample.instrumentation): loads a picture from a URL or path into the view at the given size (through Glide, which the build has).
package com.facebook.fresco.sample.instrumentation;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class FrescoUtils {

    public static void loadImg(InstrumentedDraweeView view, String url, int width, int height) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(view).load(url).override(width, height).centerCrop().into(view);
    }
}
