/*
 * Wraps the Retrofit endpoints for device warnings. The Retrofit API is created through
 * RetrofitManager on first use, and each public method passes its arguments straight to the
 * matching endpoint, returning the raw response Observable. Status checks and data unwrapping are
 * left to the repository, which is built on this class. The class has an empty @Inject
 * constructor, so Dagger can provide it without a module.
 */
package com.braberel.manager.ui.devicewarning.repository

import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningDetail
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningItem
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import javax.inject.Inject

/** Device-warning endpoints: paged list, detail, confirm (handle with a remark and photos). */
class DeviceWarningService @Inject constructor() {

    /**
     * lazy delays createService until the first request, then keeps that one instance.
     */
    private val api by lazy { RetrofitManager.createService(DeviceWarningApi::class.java) }

    fun getWarningList(curPage: Int, pageSize: Int): Observable<SimplePagedListResp<DeviceWarningItem>> =
            api.getWarningList(curPage, pageSize)

    fun getWarningDetail(warningInfoId: String): Observable<SimpleResp<DeviceWarningDetail>> =
            api.getWarningDetail(warningInfoId)

    fun confirmWarning(args: Map<String, String>): Observable<BaseResp> = api.confirmWarning(args)

    /**
     * Retrofit builds its implementation; paths are relative to the base URL RetrofitManager is
     * set up with.
     */
    interface DeviceWarningApi {
        // curPage and pageSize go as query parameters.
        @GET("deviceWarning/list")
        fun getWarningList(@Query("curPage") curPage: Int, @Query("pageSize") pageSize: Int): Observable<SimplePagedListResp<DeviceWarningItem>>

        @GET("deviceWarning/detail")
        fun getWarningDetail(@Query("warningInfoId") warningInfoId: String): Observable<SimpleResp<DeviceWarningDetail>>

        /** warningInfoId, sureContent, imageUrls (optional, comma separated) */
        @FormUrlEncoded
        @POST("deviceWarning/confirm")
        fun confirmWarning(@FieldMap args: Map<String, String>): Observable<BaseResp>
    }
}
