// Stand-in for the lib_zxing fork (com.uuzuche.lib_zxing): activity.CodeUtils, the answer of a scan.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public final class CodeUtils {

    private CodeUtils() {
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, Result result);

        void onAnalyzeFailed();
    }
}
