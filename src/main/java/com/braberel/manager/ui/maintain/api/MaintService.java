/*
 * Declares the Retrofit call that fetches maintenance orders as a list response, passing every
 * filter entry in the map as a query parameter.
 */
package com.braberel.manager.ui.maintain.api;

import com.braberel.manager.ui.maintain.bean.MaintBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Device maintenance orders (categoryId, maintStatus, groupId to filter). */
public interface MaintService {
    @GET("deviceMaint/list")
    Call<SimpleListResp<MaintBean>> getMaintList(@QueryMap Map<String, String> params);
}
