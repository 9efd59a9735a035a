package com.braberel.manager.ui.user.api;

import com.braberel.manager.model.bean.LabelBean;

import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Owner labels: all of them, a new one, and the labels an owner has. */
public interface LabelService {
    @GET("owner/label/list")
    Call<SimpleListResp<LabelBean>> getAllLabel();

    @FormUrlEncoded
    @POST("owner/label/add")
    Call<SimpleResp<LabelBean>> addLabel(@Field("labelName") String labelName);

    @GET("owner/label/ofOwner")
    Call<SimpleListResp<LabelBean>> getOwnerLabels(@Query("userId") String userId);

    /** labelIds: the owner's labels, comma-separated (at most 5). */
    @FormUrlEncoded
    @POST("owner/label/save")
    Call<BaseResp> saveOwnerLabels(@Field("userId") String userId, @Field("labelIds") String labelIds);
}
