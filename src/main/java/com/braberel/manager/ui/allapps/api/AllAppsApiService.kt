package com.braberel.manager.ui.allapps.api

import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.allapps.bean.AllAppsBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * All apps and the user's pinned apps.
 */
interface AllAppsApiService {

    /**
     * Returns the common apps and all groups together in one call.
     */
    @GET("allApps/list")
    fun getAllAppsAndMyAppsList(): Observable<SimpleResp<AllAppsBean>>

    /** apps: JSON array of the pinned modules' codes, in order. */
    @FormUrlEncoded
    @POST("allApps/setMyApps")
    fun setMyApps(@Field("apps") apps: String): Observable<BaseResp>
}
