package com.braberel.manager.ui.order.api;

import com.braberel.manager.ui.order.bean.ServiceOrderBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import retrofit2.Call;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Service orders (repair and complaint cases).
 */
public interface OrderService {

    /** One page of the case list at url (e.g. "operateOrder/queryCaseList"): curPage, pageSize, keyWord. */
    @GET
    Call<SimplePagedListResp<ServiceOrderBean>> getOrderList(@Url String url, @QueryMap Map<String, String> params);

    /** The case caseId. */
    @GET("operateOrder/caseDetail")
    Call<SimpleResp<ServiceOrderBean>> getCaseDetail(@Query("caseId") String caseId);
}
