package com.braberel.manager.uitls;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** The app's toasts: plain messages, and the network and server error messages. */
public class CustomToast {

    public static void makeToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void makeToast(Context context, int resId) {
        // Checked before getString, which needs a context.
        if (context == null) return;
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void makeLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /** The server's message, or the network error message when it has none. */
    public static void makeNetErrorToast(Context context, String msg) {
        makeNetErrorToast(context, msg, "网络异常，请稍后重试");
    }

    /** The server's message, or defaultMsg when it has none. */
    public static void makeNetErrorToast(Context context, String msg, String defaultMsg) {
        // Empty covers null, and both fall back to defaultMsg.
        show(context, TextUtils.isEmpty(msg) ? defaultMsg : msg, Toast.LENGTH_SHORT);
    }

    public static void showErrorMessage(Context context, String msg) {
        showError(context, msg);
    }

    /** The message, or the server error message when it is empty. */
    public static void showError(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            serverError(context);
        } else {
            makeToast(context, msg);
        }
    }

    public static void netError(Context context) {
        makeToast(context, "当前网络未连接，请检查网络设置");
    }

    public static void noNetOrNetError(Context context) {
        makeToast(context, "网络未连接或网络异常，请检查网络设置");
    }

    public static void serverError(Context context) {
        makeToast(context, "服务器异常，请稍后重试");
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // The application context keeps the toast from holding a screen that may close while it
        // shows. A null context or empty text shows nothing.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    /** Says that the item was kept on the phone for a later upload, or that keeping it failed. */
    public static void makeDataCommitToast(Context context, String item, boolean saved) {
        makeToast(context, saved ? item + "已暂存，可在待上传中上传" : item + "暂存失败");
    }
}
