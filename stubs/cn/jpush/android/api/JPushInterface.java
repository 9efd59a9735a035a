// Stand-in for the JPush push SDK: a push service cannot be had here; it only keeps the state the app reads.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean stopped;
    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** The id the push service gave this device; a fixed one here, as no push service runs. */
    public static String getRegistrationID(Context context) {
        return "standin-" + context.getPackageName();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // Only stored here; the real SDK registers it remotely.
        JPushInterface.alias = alias;
    }
}
