package com.braberel.manager.ui.itemborrowing.api

import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingItemBean
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingObjectCategoryBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths are resolved against the base URL RetrofitManager is set up with. GET maps become query
 * parameters and POST maps become form fields, so every value must already be text. Lists of
 * objects go as JSON text in lendGoodsStr.
 */
interface ItemBorrowingService {
    /** The orders of one lendStatus ("0" to lend, "1" lent, "2" returned), paged; a search adds one of goodsName, lendUserName, lendUserMobile, lendUserRoomId. */
    @GET("itemBorrowing/list")
    fun getList(@QueryMap params: Map<String, String>): Observable<SimplePagedListResp<ItemBorrowingItemBean>>

    /** Reminds the borrower of an overdue order to return it. */
    @FormUrlEncoded
    @POST("itemBorrowing/remind")
    fun remindOwner(@FieldMap params: Map<String, String>): Observable<BaseResp>

    /** The objects that can be lent, by category. */
    @GET("itemBorrowing/goods")
    fun getSelectableObjects(): Observable<SimpleListResp<ItemBorrowingObjectCategoryBean>>

    /** One order with its objects and return records. */
    @GET("itemBorrowing/detail")
    fun getDetail(@Query("orderId") orderId: String): Observable<SimpleResp<ItemBorrowingItemBean>>

    /** Lends the objects of an order: orderId, lendGoodsStr (JSON [{goodsId, goodsName, lendNum}]). */
    @FormUrlEncoded
    @POST("itemBorrowing/lend")
    fun lend(@FieldMap params: Map<String, String>): Observable<BaseResp>

    /** Takes objects back: orderId, lendGoodsStr (JSON [{goodsId, goodsName, returnNum}]), remark. */
    @FormUrlEncoded
    @POST("itemBorrowing/return")
    fun returnObjects(@FieldMap params: Map<String, String>): Observable<BaseResp>
}
