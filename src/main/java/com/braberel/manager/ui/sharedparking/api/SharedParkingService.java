package com.braberel.manager.ui.sharedparking.api;

import com.braberel.manager.ui.sharedparking.bean.VisitInfoBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import retrofit2.Call;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Visit records (ordinary and shared-parking visits).
 */
public interface SharedParkingService {

    /** One page of visits matching keyWord (name, mobile, plate or room): curPage, pageSize, keyWord. */
    @GET("visitor/visitInfo/list")
    Call<SimplePagedListResp<VisitInfoBean>> getVisitInfoList(@QueryMap Map<String, String> params);

    /** The visit visitorId. */
    @GET("visitor/visitInfo/detail")
    Call<SimpleResp<VisitInfoBean>> getVisitInfoDetail(@Query("visitorId") String visitorId);
}
