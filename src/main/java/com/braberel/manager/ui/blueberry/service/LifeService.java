package com.braberel.manager.ui.blueberry.service;

import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The community life articles (蓝莓资讯). */
public interface LifeService {

    /** One page of the articles of the type and code word (either may be empty for all), newest first. */
    @GET("life/blueberryList")
    Call<SimplePagedListResp<RuleBean>> getBlueberryList(@Query("type") String type, @Query("codewordId") String codewordId,
                                                          @Query("curPage") int curPage, @Query("pageSize") int pageSize);
}
