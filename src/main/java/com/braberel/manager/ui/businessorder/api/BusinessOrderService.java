package com.braberel.manager.ui.businessorder.api;

import com.braberel.manager.ui.businessorder.bean.BusinessOrderListItemBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Business (merchant) orders.
 */
public interface BusinessOrderService {

    /** One page of the order list at url (e.g. "order/bussiness/list"): curPage, pageSize, keyWord. */
    @GET
    Observable<SimplePagedListResp<BusinessOrderListItemBean>> getOrderList(@Url String url, @QueryMap Map<String, String> params);

    /** The order caseId. */
    @GET("order/bussiness/detail")
    Call<SimpleResp<BusinessOrderListItemBean>> getOrderDetail(@Query("caseId") String caseId);

    /** Moves the order caseId on to its next state (accept, then finish); answers the order. */
    @FormUrlEncoded
    @POST("order/bussiness/nextStatus")
    Call<SimpleResp<BusinessOrderListItemBean>> nextStatus(@Field("caseId") String caseId);
}
