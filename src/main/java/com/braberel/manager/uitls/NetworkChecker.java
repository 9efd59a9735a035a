/*
 * Another name for NetUtils.hasNetwork, with the same null-context result.
 */
package com.braberel.manager.uitls;

import android.content.Context;

public class NetworkChecker {
    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.hasNetwork(context);
    }
}
