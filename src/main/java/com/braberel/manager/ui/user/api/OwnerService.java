package com.braberel.manager.ui.user.api;

import com.braberel.manager.model.bean.OwnerSearchBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Owners (residents) of the community.
 */
public interface OwnerService {

    /** One page of owners matching keyWord (name, mobile or room): curPage, pageSize, keyWord. */
    @GET("user/owner/list")
    Call<SimplePagedListResp<OwnerSearchBean>> getOwnerList(@QueryMap Map<String, Object> params);
}
