package com.braberel.manager.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.braberel.manager.ui.itemout.news.FileProviderAuthority;

/**
 * ID-card scanning. Stand-in for the OCR SDK's camera screen: opens the system camera for the
 * card (or plate); recognition itself is the OCR service's.
 */
public class OCRUtils {

    /** What a scan of the card gave: whether it worked, the name and the ID number. */
    public static class IdCardScanResult {
        private final boolean success;
        private final String name;
        private final String idNumber;

        public IdCardScanResult(boolean success, String name, String idNumber) {
            this.success = success;
            this.name = name;
            this.idNumber = idNumber;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getName() {
            return name;
        }

        public String getIdNumber() {
            return idNumber;
        }
    }

    /** Opens the camera for the front (or, with back, the back) of the card; the answer comes to requestCode. */
    public static void scanIdCard(Fragment fragment, boolean back, int requestCode) {
        // requireContext throws when the fragment is not attached, so call this only while it is.
        fragment.startActivityForResult(camera(fragment.requireContext(), back ? "IDCardBack" : "IDCardFront"), requestCode);
    }

    /** The OCR camera screen for what contentType names ("IDCardFront", "IDCardBack", "LicensePlate"). */
    public static Intent camera(Context context, String contentType) {
        // The type travels as the "contentType" extra and is handed back unchanged in the result.
        return new Intent(context, CameraActivity.class).putExtra("contentType", contentType);
    }

    /**
     * The OCR camera screen: the system camera writes the photo to FileUtil's save file, and the screen hands
     * back what it captured in "contentType".
     */
    public static class CameraActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After a re-creation the camera request is already out; starting another would open
            // the camera twice.
            if (savedInstanceState != null) {
                return;
            }
            // The camera app gets a content URI for the save file, with write permission granted
            // below, so it can write into the app's private files folder.
            Uri output = FileProvider.getUriForFile(this, FileProviderAuthority.getAuthority(this), FileUtil.getSaveFile(this));
            // Request code 1 is not checked in onActivityResult; this screen starts only this one
            // request.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The camera's result code is passed on as it is, so a cancelled capture reaches the
            // caller as cancelled; the photo itself is read from FileUtil.getSaveFile, not from
            // this result.
            setResult(resultCode, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
            finish();
        }
    }
}
