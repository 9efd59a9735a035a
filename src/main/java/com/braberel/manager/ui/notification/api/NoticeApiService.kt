package com.braberel.manager.ui.notification.api

import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.notification.bean.NoticeItemBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Notices of the signed-in staff member.
 */
interface NoticeApiService {

    /** One page of notices: curPage, pageSize, noticeType (true = unread only). */
    @GET("notice/list")
    fun getNoticeList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<SimplePagedListResp<NoticeItemBean>>

    /** Marks a notice read: noticeId, noticeScope. */
    @FormUrlEncoded
    @POST("notice/read")
    fun readNotice(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResp>

    /** The full notice: noticeId, noticeScope, noticeSign, sendType. */
    @GET("notice/detail")
    fun getNoticeDetail(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<SimpleResp<NoticeItemBean>>
}
