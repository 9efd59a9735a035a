package com.braberel.manager.uitls;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * ID-card scanning. Stand-in for the OCR SDK's camera screen: opens the system camera for the
 * card; recognition itself is the OCR service's.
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
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("contentType", back ? "IDCardBack" : "IDCardFront");
        if (fragment.getContext() == null
                || intent.resolveActivity(fragment.requireContext().getPackageManager()) == null) {
            CustomToast.makeToast(fragment.getContext(), "无法打开相机");
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
