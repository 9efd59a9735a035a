package com.braberel.manager.ui.express.api;

import com.braberel.manager.model.bean.UserExpressBean;
import com.braberel.manager.model.bean.UserInfoBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Parcels kept at the service centre.
 */
public interface ExpService {

    /** One page of parcels matching keyWord: curPage, pageSize, keyWord. */
    @GET("express/list")
    Call<SimplePagedListResp<UserExpressBean>> getExpList(@QueryMap Map<String, Object> params);

    /** Marks the parcel expressId collected by the resident; answers the parcel. */
    @FormUrlEncoded
    @POST("express/accept")
    Call<SimpleResp<UserExpressBean>> acceptExpress(@Field("expressId") String expressId);

    /** The residents parcels can be handed to. */
    @GET("express/contacts")
    Call<SimpleListResp<UserInfoBean>> getContacts();
}
