// Stand-in for lib_zxing (com.uuzuche.lib_zxing, a fork): the camera preview that decodes QR codes. A camera is a
// device: this one reads the code from the setting "scan.code" (a system property the run or test sets), once per
// setting; it looks every half second while previewing, stops after a code and previews again on any message to its handler.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CaptureFragment extends Fragment {
    static final String LAYOUT_ID = "layout_id";
    private static final String SETTING = "scan.code";
    private static final int LOOK = -1;

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what != LOOK) {
                removeMessages(LOOK);
            }
            look();
        }
    };

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** Any message sent here (the app sends restart_preview) starts the preview again. */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getArguments() == null ? 0 : getArguments().getInt(LAYOUT_ID);
        return layout == 0 ? new View(getContext()) : inflater.inflate(layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.removeMessages(LOOK);
        handler.sendEmptyMessage(LOOK);
    }

    @Override
    public void onPause() {
        handler.removeMessages(LOOK);
        super.onPause();
    }

    private void look() {
        if (!isResumed()) {
            return;
        }
        String code = System.getProperty(SETTING);
        if (code == null || analyzeCallback == null) {
            handler.sendEmptyMessageDelayed(LOOK, 500);
            return;
        }
        System.clearProperty(SETTING);
        if (code.trim().isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(null, new Result(code, null, null, BarcodeFormat.QR_CODE));
        }
    }
}
