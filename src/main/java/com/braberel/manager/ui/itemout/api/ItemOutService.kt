package com.braberel.manager.ui.itemout.api

import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.itemout.bean.ItemOutBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The item-out records of the current community. */
interface ItemOutService {

    /** One page (curPage, pageSize) of the records, newest first, filtered by ownerName, roomId or goods when given. */
    @GET("goodsOut/list")
    fun getItemOutList(@QueryMap params: Map<String, String>): Observable<SimplePagedListResp<ItemOutBean>>

    /** One record, by goodsOutId or by the qrCode of its pass. */
    @GET("goodsOut/detail")
    fun getItemOutDetail(@QueryMap params: Map<String, String>): Observable<SimpleResp<ItemOutBean>>

    /** A new record: roomId, userId, goods, remark (optional), imageUrls (JSON array of uploaded paths). */
    @FormUrlEncoded
    @POST("goodsOut/register")
    fun registerItemOut(@FieldMap params: Map<String, String>): Observable<BaseResp>

    /** Releases a record (goodsOutId, userToken, remark). */
    @FormUrlEncoded
    @POST("goodsOut/sureToOut")
    fun sureToOut(@FieldMap params: Map<String, String>): Observable<BaseResp>

    object Factory {
        // The interface's service as RetrofitManager creates it.
        fun create(): ItemOutService = RetrofitManager.createService(ItemOutService::class.java)
    }
}
