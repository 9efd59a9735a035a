package com.braberel.manager.ui.query.api;

import com.braberel.manager.ui.search.bean.SearchCarBean;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Illegal parking (offence) records.
 */
public interface IllegalParkingService {

    /** Every offence record whose plate number or owner contains keyWord (no paging). */
    @GET("query/car/search")
    Call<SimpleListResp<SearchCarBean>> SearchCarList(@Query("keyWord") String keyWord);
}
