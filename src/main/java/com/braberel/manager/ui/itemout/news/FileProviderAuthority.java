package com.braberel.manager.ui.itemout.news;

import android.content.Context;

/**
 * The authority of the app's FileProvider (declared in the manifest), through which camera shots
 * are handed to the picker.
 */
public class FileProviderAuthority {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
