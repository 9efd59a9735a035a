// Stand-in for EasyPhotos (com.huantansheng.easyphotos): what createCamera / createAlbum set up; start opens the camera for a result, or picks from the album for a callback.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumBuilder {

    private final Activity activity;
    private String fileProviderAuthority;
    private int count = 1;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    /** The most pictures one pick returns. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * This and setCleanMenu ignore their argument in this stub, while EasyPhotos shows or hides
     * the matching album menu.
     */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, fileProviderAuthority);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks the newest pictures of the app's Pictures folder, up to the count; none there, no answer. */
    public void start(final SelectCallback callback) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles(File::isFile);
        if (files == null || files.length == 0) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        final ArrayList<Photo> photos = new ArrayList<>();
        final ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < Math.min(count, files.length); i++) {
            File f = files[i];
            photos.add(new Photo(f.getName(), f.getPath(), f.lastModified(), 0, 0, f.length(), 0, "image/jpeg"));
            paths.add(f.getPath());
        }
        activity.runOnUiThread(() -> callback.onResult(photos, paths, false));
    }
}
