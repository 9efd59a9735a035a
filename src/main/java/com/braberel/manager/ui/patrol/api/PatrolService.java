/*
 * Declares the two device patrol calls: a GET of the task list, filtered by the query map, and a
 * form POST of one patrol's feedback whose response wraps a Boolean.
 */
package com.braberel.manager.ui.patrol.api;

import com.braberel.manager.ui.patrol.bean.PatrolDeviceBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Device patrol: the patrol tasks (patrolStatus, groupId to filter) and a patrol's feedback. */
public interface PatrolService {
    @GET("devicePatrol/list")
    Call<SimpleListResp<PatrolDeviceBean>> getPatrolList(@QueryMap Map<String, String> params);

    /**
     * Retrofit needs FormUrlEncoded for a FieldMap parameter; each map entry becomes one form
     * field.
     */
    @FormUrlEncoded
    @POST("devicePatrol/feedback")
    Call<SimpleResp<Boolean>> patrolFeedback(@FieldMap Map<String, String> params);
}
