// Stand-in for the lib_zxing fork (com.uuzuche.lib_zxing): activity.CaptureFragment, the camera preview that decodes QR codes. A camera is a device: this one "sees" the codes that the system property scan.codes names (comma-separated), each once, the next one each time the preview starts.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CaptureFragment extends Fragment {

    public static final String CODES_PROPERTY = "scan.codes";

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView preview = new TextView(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        preview.setTextColor(Color.WHITE);
        preview.setGravity(Gravity.CENTER);
        preview.setText("相机预览");
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requireActivity().isFinishing()) {
            return;
        }
        final String code = nextCode();
        if (code != null && analyzeCallback != null) {
            handler.post(() -> analyzeCallback.onAnalyzeSuccess(null, new Result(code, null, null, BarcodeFormat.QR_CODE)));
        }
    }

    /** The first code the property names, which it then no longer names. */
    private static synchronized String nextCode() {
        String codes = System.getProperty(CODES_PROPERTY, "").trim();
        if (codes.isEmpty()) {
            return null;
        }
        int comma = codes.indexOf(',');
        System.setProperty(CODES_PROPERTY, comma < 0 ? "" : codes.substring(comma + 1));
        return (comma < 0 ? codes : codes.substring(0, comma)).trim();
    }
}
