/*
 * Declares the HTTP calls of the inspection screens for Retrofit: each method's path, verb and how
 * its arguments are sent. GET methods put their arguments in the query string, while the two
 * @FormUrlEncoded POSTs send them as form fields in the body. Most methods return a Call to be
 * enqueued, as the detail screen does with submitInspection; getInspectedList returns an RxJava
 * Observable instead. Because the maps are String to String, callers must turn every value into
 * text first, JSON arrays and booleans included, and assignTasks takes all task ids joined by
 * commas in one string.
 */
package com.braberel.manager.ui.inspection.api;

import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.braberel.manager.ui.inspection.bean.InspectionBean;
import com.braberel.manager.ui.inspection.bean.InspectionDeviceBean;
import com.braberel.manager.ui.inspection.bean.InspectionExecutorBean;
import com.braberel.manager.ui.inspection.bean.InspectionItemBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface InspectionService {

    /** 待巡查（离线下载）：lastModifiedTime?, curPage, pageSize */
    @GET("inspection/toInspectList")
    Call<SimpleResp<InspectionBean>> getToInspectList(@QueryMap Map<String, String> params);

    /** 已巡查：curPage, pageSize */
    @GET("inspection/inspectedList")
    Observable<SimplePagedListResp<InspectionDeviceBean>> getInspectedList(@QueryMap Map<String, String> params);

    /** 巡查任务详情 */
    @GET("inspection/taskDetail")
    Call<SimpleResp<InspectionItemBean>> getTaskDetail(@Query("inspectLogId") String inspectLogId);

    /** 提交巡查结果：inspectLogId, contentResults (JSON [{contentId, result, remark}]), remark */
    @FormUrlEncoded
    @POST("inspection/submit")
    Call<BaseResp> submitInspection(@FieldMap Map<String, String> params);

    /** 可派单的执行人 */
    @GET("inspection/executors")
    Call<SimpleListResp<InspectionExecutorBean>> getExecutors();

    /** 派单：inspectLogIds (comma separated), executorId */
    @FormUrlEncoded
    @POST("inspection/assign")
    Call<BaseResp> assignTasks(@Field("inspectLogIds") String inspectLogIds, @Field("executorId") String executorId);
}
