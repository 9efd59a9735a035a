/*
 * Broadcast receiver that checks mobile and Wi-Fi state through ConnectivityManager each time it
 * receives a broadcast. When neither network is connected, it shows a "connection lost" dialog
 * that can't be cancelled, one at a time. The dialog's confirm button runs the
 * OnNoConnectionListener and then closes it. When a network is connected, it shows the toast text
 * set for that network, mobile first, and then calls OnNetConnectionListener. Dialogs and toasts
 * use the Context given to the constructor, not the one passed to onReceive.
 */
package com.braberel.manager.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.braberel.manager.uitls.CustomToast;

public class ConnectionChangeService extends BroadcastReceiver {
    /**
     * Used to build the dialog and toasts, so it must still be a live window context when a
     * broadcast arrives.
     */
    private Context mContext;
    private String strWifiConnectToast;
    private String strMobConnectToast;
    /**
     * The last dialog shown. Keeping it lets repeated disconnect broadcasts find the open dialog
     * instead of stacking new ones.
     */
    private Dialog alertDialog;

    public static final int TYPE_GET_NET = 1;
    public static final int TYPE_LOSE_NET = 2;

    public interface InNetChangeListener {
        void onNetChangeListener(int type);
    }

    private InNetChangeListener inNetChangeListener;

    public ConnectionChangeService(Context context, InNetChangeListener inNetChangeListener) {
        this.mContext = context;
        this.inNetChangeListener = inNetChangeListener;
    }

    public ConnectionChangeService(Context context) {
        this.mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a type the device doesn't support. That is why mobile is
        // null-checked, while Wi-Fi is used directly.
        NetworkInfo mMobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Offline means mobile is missing or disconnected and Wi-Fi is disconnected at the same
        // time.
        if((mMobNetInfo == null || !mMobNetInfo.isConnected()) && !mWifiNetInfo.isConnected()) {
            // 断网
            if((null != alertDialog) && (alertDialog.isShowing())) {
                // A dialog still showing means the user hasn't confirmed yet, so no second one is
                // opened.
                return;
            }
            // show() creates, displays and returns the dialog, so alertDialog holds the visible
            // instance that the button later cancels.
            alertDialog = new AlertDialog.Builder(mContext)
                    .setMessage("网络失去连接")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The callback runs before the dialog is cancelled.
                            if (onNoConnectionlistener != null) {
                                onNoConnectionlistener.NoConnectionDo();
                            }
                            alertDialog.cancel();
                        }
                    })
                    .show();
            // Set after show, so back presses and outside touches don't dismiss it. Only the
            // button closes it.
            alertDialog.setCancelable(false);
        }else{
            // 连上网
            if (mMobNetInfo != null && mMobNetInfo.isConnected()) {
                if (strMobConnectToast != null) {
                    CustomToast.makeToast(mContext, strMobConnectToast);
                }
            } else if (mWifiNetInfo.isConnected()) {
                if (strWifiConnectToast != null) {
                    CustomToast.makeToast(mContext, strWifiConnectToast);
                }
            }
            // Called on every broadcast that finds a network, whether or not a toast was shown.
            if (onNetConnectionListener != null) {
                onNetConnectionListener.NetConnectionDo();
            }
        }
    }

    /* 断网情况下点击处理*/
    public interface OnNoConnectionListener {
        void NoConnectionDo();
    }

    private OnNoConnectionListener onNoConnectionlistener;

    public void setOnNoConnection(OnNoConnectionListener onNoConnectionlistener) {
        this.onNoConnectionlistener = onNoConnectionlistener;
    }

    // 连上网后Toast 显示
    public void setStrMobConnectToast(String strMobConnectToast) {
        // Null by default, which means no toast for a mobile connection.
        this.strMobConnectToast = strMobConnectToast;
    }

    public void setStrWifiConnectToast(String strWifiConnectToast) {
        this.strWifiConnectToast = strWifiConnectToast;
    }

    public void setOnNetConnectionListener(OnNetConnectionListener onNetConnectionListener) {
        this.onNetConnectionListener = onNetConnectionListener;
    }

    public interface OnNetConnectionListener {
        void NetConnectionDo();
    }
    private OnNetConnectionListener onNetConnectionListener;
}
