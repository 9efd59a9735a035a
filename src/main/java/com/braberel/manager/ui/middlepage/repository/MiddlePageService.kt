/*
 * Wraps the three middle-page GET endpoints and returns each one as an Observable of a list or
 * single response. The Retrofit interface is created lazily on the first call and then reused for
 * every later request.
 */
package com.braberel.manager.ui.middlepage.repository

import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import javax.inject.Inject

/** The middle-page endpoints: the projects a leader can pick. */
class MiddlePageService @Inject constructor() {
    /**
     * Created only when a request is first made, not when this service is injected.
     */
    private val api: Api by lazy { RetrofitManager.createService(Api::class.java) }

    fun getProjectsForModule(keyword: String): Observable<SimpleListResp<MiddlePageProject>> =
        api.getProjectsForModule(keyword)

    fun getProjectsForTask(type: String): Observable<SimpleListResp<MiddlePageProject>> =
        api.getProjectsForTask(type)

    fun getProjectByLocation(longitude: Double, latitude: Double): Observable<SimpleResp<MiddlePageProject>> =
        api.getProjectByLocation(longitude, latitude)

    interface Api {
        // The keyword is sent as given; the repository passes an empty string when it wants every
        // project.
        @GET("middlePage/projects")
        fun getProjectsForModule(@Query("keyword") keyword: String): Observable<SimpleListResp<MiddlePageProject>>

        // type picks which task's projects the server returns.
        @GET("middlePage/taskProjects")
        fun getProjectsForTask(@Query("type") type: String): Observable<SimpleListResp<MiddlePageProject>>

        // Both coordinates are sent as decimal query values, longitude first.
        @GET("middlePage/projectByLocation")
        fun getProjectByLocation(
            @Query("longitude") longitude: Double,
            @Query("latitude") latitude: Double
        ): Observable<SimpleResp<MiddlePageProject>>
    }
}
