// Stand-in for lib_zxing (com.uuzuche.lib_zxing, a fork): the preview's layout, the flashlight, and the outcome of a decode.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.Result;

public class CodeUtils {
    private static boolean lightOn;

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, Result result);

        void onAnalyzeFailed();
    }

    /** The layout the preview shows. */
    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(CaptureFragment.LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }

    /** The flashlight on or off (there is no light here: the state is kept). */
    public static void isLightEnable(boolean enable) {
        lightOn = enable;
    }
}
