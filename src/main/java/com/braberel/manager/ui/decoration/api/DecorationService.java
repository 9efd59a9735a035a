package com.braberel.manager.ui.decoration.api;

import com.braberel.manager.model.bean.DecorationBaseInputBean;
import com.braberel.manager.model.bean.DecorationBasePerson;
import com.braberel.manager.model.bean.DecorationInfoBean;
import com.braberel.manager.ui.decoration.bean.DecoratingBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** Decorations of the community: list, whether a house is being decorated, base info, site people. */
public interface DecorationService {

    /** curPage, pageSize and the optional filters buildingNum, unit, room, status, area. */
    @GET("decoration/list")
    Call<SimplePagedListResp<DecorationInfoBean>> getDecorationList(@QueryMap Map<String, Object> params);

    /**
     * The answer's decorationId belongs to the house's current decoration and matters only when
     * isDecorating is true.
     */
    @GET("decoration/isDecorating")
    Call<SimpleResp<DecoratingBean>> isDecorating(@Query("roomId") String roomId);

    /**
     * Each map entry is sent as a form field under its key.
     */
    @FormUrlEncoded
    @POST("decoration/saveBaseInfo")
    Call<SimpleResp<DecorationBaseInputBean>> saveBaseInfo(@FieldMap Map<String, String> params);

    /** A decoration with its site people. */
    @GET("decoration/detail")
    Call<SimpleResp<DecorationInfoBean>> getDecorationDetail(@Query("id") String id);

    /**
     * Looked up by the person's own id, not the decoration's.
     */
    @GET("decoration/personInfo")
    Call<SimpleResp<DecorationBasePerson>> getDecorationPersonInfo(@Query("id") String id);

    /** Saves the person of the decoration (a new one when the person has no id), answering the saved person. */
    @POST("decoration/savePerson")
    Call<SimpleResp<DecorationBasePerson>> saveDecorationPerson(@Query("decorationId") String decorationId, @Body DecorationBasePerson person);
}
