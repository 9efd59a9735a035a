// Stand-in for the maker's library com.wi.share: common.util.Toasts (short toasts).
package com.wi.share.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class Toasts {

    private Toasts() {
    }

    /** A short toast; nothing for a null context or an empty message. */
    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
