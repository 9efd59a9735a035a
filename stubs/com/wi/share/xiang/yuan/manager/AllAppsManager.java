// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): AllAppsManager, the all-apps list and the user's own apps.
package com.wi.share.xiang.yuan.manager;

import com.wi.share.xiang.yuan.Server;
import com.wi.share.xiang.yuan.entity.AllApplicationDto;
import com.wi.share.xiang.yuan.entity.AllApplicationItemDto;

import java.util.List;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import io.reactivex.Observable;

public class AllAppsManager {

    /** The user's own ("common") apps and every group of apps, for the current community. */
    public Observable<AllApplicationDto> allAppsList() {
        return Calls.data(Calls.api().allApps(Server.I.getTempCommunityId()), SimpleResp::getData);
    }

    /** The groups whose apps' names contain the text (all groups for an empty text), each with only those apps. */
    public Observable<List<AllApplicationItemDto>> searchAllAppsList(String name) {
        return Calls.data(Calls.api().searchApps(Server.I.getTempCommunityId(), name), SimpleListResp::getData);
    }

    /** Saves the user's own apps: a JSON array of module codes in display order, e.g. ["a","b"]. */
    public Observable<Boolean> setMyApps(String codesJson) {
        return Calls.data(Calls.api().setMyApps(Server.I.getTempCommunityId(), codesJson), SimpleResp::getData);
    }
}
