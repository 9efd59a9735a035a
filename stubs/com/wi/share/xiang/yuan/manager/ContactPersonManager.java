// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): ContactPersonManager, the tenant's companies and their communities.
package com.wi.share.xiang.yuan.manager;

import com.wi.share.xiang.yuan.Server;
import com.wi.share.xiang.yuan.entity.TenantCommunityInfoListDto;

import java.util.List;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import io.reactivex.Observable;

public class ContactPersonManager {

    /** Each organisation of the tenant with the communities (projects) under it. */
    public Observable<List<TenantCommunityInfoListDto>> tenantCommunityInfoList() {
        return Calls.data(Calls.api().tenantCommunityInfoList(Server.I.getTempCommunityId()), SimpleListResp::getData);
    }
}
