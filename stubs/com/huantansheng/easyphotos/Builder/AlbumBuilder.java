// Stand-in for EasyPhotos (com.huantansheng.easyphotos): what createCamera sets up (the FileProvider authority for the photo file); start opens the camera for a result.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {

    private final Activity activity;
    private String fileProviderAuthority;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, fileProviderAuthority);
        activity.startActivityForResult(intent, requestCode);
    }
}
