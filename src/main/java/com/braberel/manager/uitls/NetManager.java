/*
 * Assembles the common request parameters sent with network calls and adds paging fields.
 * getBaseParams returns a new HashMap on each call, so a caller can add request-specific entries
 * without affecting other requests. The token, device identifier and current community are read at
 * call time, so a changed login or community shows up in the next map built. The status strings
 * are exposed for callers to compare against response codes.
 */
package com.braberel.manager.uitls;

import android.text.TextUtils;

import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.app.LMmanagerApplicaotion;
import com.braberel.manager.core.util.DeviceInfoManager;
import com.braberel.manager.core.util.LoginInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络访问管理
 * 封装了一下公共内容，方便统一改动操作
 */

public class NetManager {

    public static final String SUCCESS = "100";
    public static final String FAILURE = "0";
    public static final String TOKEN_EXPIRED = "102";

    public static Map<String, String> getBaseParams(){
        Map<String, String> params = new HashMap<>();
        params.put("version", "2");
        params.put("fieds", "version");
        params.put("sign", SecureUtils.getSHA("SIGN_SECRET_PLACEHOLDER"));
        // Read from shared preferences on each call, so a token saved after login or refresh is
        // picked up the next time a map is built.
        params.put("token", LMManagerSharePref.getToken());//本地保存，需注意理解
        params.put("companyCode", "ss");
        params.put("mobileType", "173");
        // Device model and OS release are added only when non-empty, so those keys can be absent
        // rather than blank.
        if (!TextUtils.isEmpty(android.os.Build.MODEL)) {
            params.put("mobileName", android.os.Build.MODEL);
        }
        if (!TextUtils.isEmpty(android.os.Build.VERSION.RELEASE)) {
            params.put("mobileVersion", android.os.Build.VERSION.RELEASE);
        }
        String uuid = DeviceInfoManager.getCompatDeviceIdentifier();
        // Put without an emptiness check, unlike the fields around it, so the key is always
        // present.
        params.put("mobileNo", uuid);
        params.put("appVersion", AndroidUtils.getVerName(LMmanagerApplicaotion.context));
        String communityId = LoginInfoManager.INSTANCE.getCurrentCommunityId();
        // Only added once a community is selected. Requests made before that carry no communityId
        // key.
        if (!TextUtils.isEmpty(communityId)) {
            params.put("communityId", communityId);
        }
        return params;
    }

    /**
     * Uses a default page size of 20. For example, curPage 3 puts "curPage"="3" and
     * "pageSize"="20". The `? super String` bound lets a map with a wider value type, such as
     * Map<String, Object>, be passed.
     */
    public static void addPageParams(Map<String, ? super String> params, int curPage){
        addPageParams(params, curPage, 20);
    }
    public static void addPageParams(Map<String, ? super String> params, int curPage, int pageSize){
        params.put("curPage", String.valueOf(curPage));
        params.put("pageSize", String.valueOf(pageSize));
    }
}
