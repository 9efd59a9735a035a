/*
 * Shows a short toast using the application context rather than the caller's.
 */
package com.braberel.manager.uitls;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showTextToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
