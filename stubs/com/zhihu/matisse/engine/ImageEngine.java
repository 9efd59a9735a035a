// Stand-in for Matisse (com.zhihu.matisse): what the album draws its thumbnails with.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {

    void loadThumbnail(Context context, int resize, ImageView imageView, String path);
}
