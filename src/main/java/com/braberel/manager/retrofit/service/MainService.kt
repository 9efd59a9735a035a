package com.braberel.manager.retrofit.service

import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.model.bean.BuildChooseBean
import com.braberel.manager.model.bean.UserInfoBean
import com.braberel.manager.model.bean.WheelData
import cn.com.uama.imageuploader.UploadResultBean
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The app-wide endpoints. */
interface MainService {
    /** The time the document of [type] (31: user agreement and privacy policy) last changed. */
    @GET("common/getUpdateTime")
    fun getUpdateTime(@Query("type") type: Int): Call<SimpleResp<String>>

    /** The current community's blocks, buildings, units and rooms (the address wheel). */
    @GET("common/getBuildingInfoByIndex")
    fun getBuildingInfoByIndex(): Call<SimpleResp<WheelData>>

    /** The owners of the houses matching curPage, pageSize and the optional blockNames, buildingNum, unitNum, roomNum. */
    @GET("common/getBuildOwner")
    fun getBuildOwner(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Call<SimplePagedListResp<BuildChooseBean>>

    /** The rooms of a building (blockName, buildingNumber), by unit: {unit: [BuildingRoomBean]}. */
    @GET("common/getRoomByUnit")
    fun getRoomByUnit(@QueryMap params: Map<String, String>): Call<SimpleResp<JsonObject>>
    /** The registered owners of the house roomId (params: roomId). */
    @GET("common/getInviterList")
    fun getInviterList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Call<SimpleListResp<UserInfoBean>>

    /** Uploads the image parts (and their "type" part) to the upload server at [url]; answers their addresses. */
    @Multipart
    @POST
    fun upload(@Url url: String, @Part parts: List<MultipartBody.Part>): Observable<UploadResultBean>

    /** The file at [url] (DownloadDbService: a database file). */
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
