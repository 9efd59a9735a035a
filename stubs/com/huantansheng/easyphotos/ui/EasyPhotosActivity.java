// Stand-in for EasyPhotos (com.huantansheng.easyphotos): the camera screen. It has the device's camera app take a photo into a file of this app (shared through the FileProvider authority) and returns it as a Photo list; without a camera app it says so and returns nothing.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Only the system camera is launched, so the album grid of the library's activity is never shown,
 * and the result intent holds just the Photo list.
 */
public class EasyPhotosActivity extends Activity {

    public static final String EXTRA_AUTHORITY = "fileProviderAuthority";
    private static final int REQUEST_CAMERA = 11;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String saved = savedInstanceState.getString("photoFile");
            photoFile = saved == null ? null : new File(saved);
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            fail("无法保存照片");
            return;
        }
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = FileProvider.getUriForFile(this, getIntent().getStringExtra(EXTRA_AUTHORITY), photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IllegalArgumentException | NullPointerException | ActivityNotFoundException e) {
            fail("没有可用的相机");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    private void fail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != RESULT_OK || photoFile == null || !photoFile.exists() || photoFile.length() == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getPath(), options);
        ArrayList<Photo> photos = new ArrayList<>();
        // The MIME type is fixed to image/jpeg and the duration to 0, whatever the camera actually
        // wrote.
        photos.add(new Photo(photoFile.getName(), photoFile.getPath(), photoFile.lastModified(),
                options.outWidth, options.outHeight, photoFile.length(), 0, "image/jpeg"));
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EasyPhotos.KEY_OF_EASY_PHOTOS_RESULT, photos);
        setResult(RESULT_OK, result);
        finish();
    }
}
