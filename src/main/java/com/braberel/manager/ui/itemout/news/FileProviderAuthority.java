package com.braberel.manager.ui.itemout.news;

import android.content.Context;

/** The authority of the app's FileProvider, through which the camera writes the photos it takes. */
public class FileProviderAuthority {
    public static String getAuthority(Context context) {
        // Has to equal the provider's authority in the manifest; FileProvider rejects any other.
        return context.getPackageName() + ".fileprovider";
    }
}
