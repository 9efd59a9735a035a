/*
 * Wraps the Retrofit interface for the common endpoints and returns each server response
 * unchanged; MainRepository does the status check. The singleton scope shares one instance.
 */
package com.braberel.manager.core.main.repository

import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.core.main.bean.CommunityGroupsAndExpLocation
import com.braberel.manager.core.util.AppVersion
import com.braberel.manager.model.bean.MenuTypeBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app-wide lists the home screen refreshes (groups, type lists) and the app version.
 */
@Singleton
class MainService @Inject constructor() {
    /**
     * Created on first use, after the application's onCreate has called RetrofitManager.init with
     * the base URL.
     */
    private val api: Api by lazy { RetrofitManager.createService(Api::class.java) }

    fun getGroupListAndExpLoc(communityId: String): Observable<SimpleResp<CommunityGroupsAndExpLocation>> =
            api.getGroupListAndExpLoc(communityId)

    fun getTypeList(type: String): Observable<SimpleListResp<MenuTypeBean>> = api.getTypeList(type)

    /**
     * Always sends android as the platform, so the server answers with this platform's version.
     */
    fun getAppVersion(): Observable<SimpleResp<AppVersion>> = api.getAppVersion("android")

    interface Api {
        @GET("common/getGroupListAndExpLoc")
        fun getGroupListAndExpLoc(@Query("communityId") communityId: String): Observable<SimpleResp<CommunityGroupsAndExpLocation>>

        /** One type list by its name: report, authStore, decorationStage, meterReadingType, deviceCategory, ... */
        @GET("common/getTypeList")
        fun getTypeList(@Query("type") type: String): Observable<SimpleListResp<MenuTypeBean>>

        @GET("common/getAppVersion")
        fun getAppVersion(@Query("mobileType") mobileType: String): Observable<SimpleResp<AppVersion>>
    }
}
