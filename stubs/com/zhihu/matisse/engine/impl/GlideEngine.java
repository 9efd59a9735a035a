// Stand-in for Matisse (com.zhihu.matisse): thumbnails drawn with Glide.
package com.zhihu.matisse.engine.impl;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, String path) {
        Glide.with(context).load(path).override(resize, resize).centerCrop().into(imageView);
    }
}
