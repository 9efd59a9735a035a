// Stand-in for the maker's library com.wi.share: common.util.InputMethodHelper (soft keyboard).
package com.wi.share.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodHelper {

    private InputMethodHelper() {
    }

    /** Hides the soft keyboard that the view's window shows. */
    public static void hide(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
