package com.braberel.manager.ui.checkin.api;

import com.braberel.manager.ui.checkin.bean.VisitationBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Visitors: the earlier visits of an ID number, and registering a visit. */
public interface CheckInService {

    /**
     * idCard is sent as the query parameter "idCard". Retrofit leaves the parameter out when
     * idCard is null.
     */
    @GET("checkin/visitationByIdCard")
    Call<SimpleListResp<VisitationBean>> getVisitationByIdCard(@Query("idCard") String idCard);

    /** surname, gender, idCard, mobile, visitorPurpose, roomId, address, verifyType, memo and the optional plateNumber. */
    @FormUrlEncoded
    @POST("checkin/visitorRegister")
    Call<BaseResp> visitorRegister(@FieldMap Map<String, String> params);
}
