// Stand-in for the maker's library com.wi.share: common.ui.utils.DisplayHelper (screen metrics).
package com.wi.share.common.ui.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DisplayHelper {

    private DisplayHelper() {
    }

    /** The system status bar's height in pixels (0 when the system has none). */
    public static int getStatusBarHeight(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
