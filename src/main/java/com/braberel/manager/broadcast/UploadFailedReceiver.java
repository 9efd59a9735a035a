package com.braberel.manager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears that an upload of the upload service failed and passes it on to the screen's listener. */
public class UploadFailedReceiver extends BroadcastReceiver {

    public interface OnReceiverListener {
        void onReceive(Context context, Intent intent);
    }

    private OnReceiverListener onReceiverListener;

    public void setOnReceiverListener(OnReceiverListener listener) {
        this.onReceiverListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onReceiverListener != null) {
            onReceiverListener.onReceive(context, intent);
        }
    }
}
