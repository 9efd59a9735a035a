package com.braberel.manager.ui.donate.api;

import com.braberel.manager.ui.donate.bean.AddDonate;
import com.braberel.manager.ui.donate.bean.DonateListBean;

import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Donations of the community's residents. */
public interface DonateService {

    /** Saves a new donation, or (with an id) changes the saved one. */
    @POST("donate/addDonate")
    Call<BaseResp> addDonate(@Body AddDonate body);

    /** One page of the saved donations, newest first. */
    @GET("donate/list")
    Call<SimplePagedListResp<DonateListBean>> getDonateList(@Query("curPage") int curPage, @Query("pageSize") int pageSize);
}
