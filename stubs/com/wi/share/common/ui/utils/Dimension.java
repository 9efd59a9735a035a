// Stand-in for the maker's library com.wi.share: common.ui.utils.Dimension (dp and sp to pixels on this screen).
package com.wi.share.common.ui.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public final class Dimension {

    private Dimension() {
    }

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
