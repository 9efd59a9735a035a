// Stand-in for Matisse (com.zhihu.matisse): the settings of the album being shown (one album at a time, as in Matisse).
package com.zhihu.matisse;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    private static SelectionSpec current = new SelectionSpec();

    public Set<MimeType> mimeTypes = MimeType.ofAll();
    public boolean countable;
    public int maxSelectable = 1;
    public final List<Filter> filters = new ArrayList<>();
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine = new GlideEngine();
    public boolean showPreview = true;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int themeId;

    static SelectionSpec reset() {
        current = new SelectionSpec();
        return current;
    }

    public static SelectionSpec get() {
        return current;
    }

    public boolean offers(String path) {
        return MimeType.anyMatches(mimeTypes, path);
    }
}
