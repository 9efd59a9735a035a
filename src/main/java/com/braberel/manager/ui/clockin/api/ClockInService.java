/*
 * Declares the attendance endpoints as a Retrofit interface. RetrofitManager.createService builds
 * the implementation, and each method returns a Call whose payload comes wrapped in SimpleResp.
 */
package com.braberel.manager.ui.clockin.api;

import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.braberel.manager.ui.clockin.bean.DailyShiftBean;
import com.braberel.manager.ui.clockin.bean.MonthRecordBean;
import com.braberel.manager.ui.clockin.bean.PunchInBean;
import com.braberel.manager.ui.clockin.bean.PunchInResultBean;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClockInService {

    /**
     * Form-encoded POST, so userId and date travel as form fields in the request body rather than
     * in the URL.
     */
    @FormUrlEncoded
    @POST("attendance/selectMonthlyRecord")
    Call<SimpleResp<MonthRecordBean>> selectMonthRecord(@Field("userId") String userId, @Field("date") String date);

    /**
     * The whole map is sent as the request body and serialized by the converter Retrofit is
     * configured with; its keys become the field names.
     */
    @POST("attendance/saveRecord")
    Call<SimpleResp<PunchInResultBean>> saveRecords(@Body HashMap<String, String> map);

    //获取用户打卡时间
    @GET("attendance/viewPunchinDetail")
    Call<SimpleResp<PunchInBean>> viewPunchinDetail(@Query("userId") String userid, @Query("date") String date, @Query("displayType") int displayType, @Query("isRecord") int isRecord);

    //查询用户打卡方式
    @GET("attendance/viewPunchinType")
    Call<SimpleResp<String>> viewPunchinType(@Query("userId") String userId);

    //查询是否允许打卡
    @GET("attendance/checkPunchinStatus")
    Call<SimpleResp<Integer>> checkPunchinStatus(@Query("userId") String userId, @Query("punchinLocationLat") String punchinLocationLat, @Query("punchinLocationLong") String punchinLocationLong);

    //获取每日班次
    @GET("attendance/viewPunchinShift")
    Call<SimpleResp<DailyShiftBean>> viewPunchinShift(@Query("userId") String userid, @Query("date") String date);

}
