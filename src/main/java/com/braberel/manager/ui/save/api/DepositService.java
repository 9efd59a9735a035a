package com.braberel.manager.ui.save.api;

import com.braberel.manager.ui.save.bean.DepositBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** Deposits (items left at the service desk for an owner): search, detail, pickup. */
public interface DepositService {

    /** Deposits whose owner, phone, room or item matches keyWord; curPage, pageSize. */
    @GET("deposit/list")
    Call<SimplePagedListResp<DepositBean>> getDepositList(@QueryMap Map<String, String> params);

    /**
     * Looks the deposit up by its id, not by the pickup code; getDepositDetailByCode handles the
     * code. Both answer one DepositBean wrapped in SimpleResp, and a deposit not found comes back
     * as that response's error rather than an exception here.
     */
    @GET("deposit/detail")
    Call<SimpleResp<DepositBean>> getDepositDetailById(@Query("id") String id);

    /** The deposit whose pickup code is depositNo (the code the owner shows). */
    @GET("deposit/detailByCode")
    Call<SimpleResp<DepositBean>> getDepositDetailByCode(@Query("depositNo") String depositNo);

    /** Marks the deposit picked up, with the photos (comma-separated URLs) and the remark; answers the deposit. */
    @FormUrlEncoded
    @POST("deposit/pickup")
    Call<SimpleResp<DepositBean>> pickupDeposit(@Field("id") String id, @Field("userToken") String userToken,
                                               @Field("imgUrls") String imgUrls, @Field("remark") String remark);
}
