// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): PermissionManager, the signed-in user's permissions in the current region.
package com.wi.share.xiang.yuan.manager;

import com.wi.share.xiang.yuan.Server;

import java.util.List;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import io.reactivex.Observable;

public class PermissionManager {

    /** The permission codes granted in the current community (the temporary one when set). */
    public Observable<List<String>> regionPermission() {
        return Calls.data(Calls.api().regionPermission(Server.I.getTempCommunityId()), SimpleListResp::getData);
    }
}
