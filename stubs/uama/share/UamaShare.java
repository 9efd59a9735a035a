// Stand-in for the maker's share SDK (share to chat apps): no chat app can be reached here; it keeps the registration.
package uama.share;

import android.content.Context;

import uama.share.callback.UamaShareCallback;

public class UamaShare {
    static String wechatAppId;
    static String qqAppId;
    static UamaShareCallback callback;

    public static void registerWechat(Context context, String appId) {
        wechatAppId = appId;
    }

    public static void registerQQ(Context context, String appId) {
        qqAppId = appId;
    }

    public static void setGlobalCallback(UamaShareCallback shareCallback) {
        callback = shareCallback;
    }
}
