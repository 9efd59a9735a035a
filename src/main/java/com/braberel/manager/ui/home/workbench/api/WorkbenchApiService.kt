/*
 * Retrofit endpoints for the workbench, each returning an Observable of the server's SimpleResp
 * wrapper. WorkbenchRepository.Network supplies the signed-in user's id for the userId queries and
 * unwraps the payload.
 */
package com.braberel.manager.ui.home.workbench.api

import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.home.workbench.bean.WorkbenchCommonAuth
import com.braberel.manager.ui.home.workbench.bean.WorkbenchFinishedTaskCount
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTasks
import com.braberel.manager.ui.home.workbench.bean.WorkbenchUserInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * What the workbench loads for the signed-in user.
 */
interface WorkbenchApiService {

    /**
     * One response carries both the to-do and the plan lists.
     */
    @GET("workbench/tasks")
    fun getTasks(@Query("userId") userId: String): Observable<SimpleResp<WorkbenchTasks>>

    @GET("workbench/userInfo")
    fun getUserInfo(@Query("userId") userId: String): Observable<SimpleResp<WorkbenchUserInfo>>

    @GET("workbench/commonAuth")
    fun getCommonAuth(@Query("userId") userId: String): Observable<SimpleResp<WorkbenchCommonAuth>>

    @GET("workbench/finishedTaskCount")
    fun getFinishedTaskCount(@Query("userId") userId: String): Observable<SimpleResp<WorkbenchFinishedTaskCount>>

    /**
     * The unread notice count is the one request here that sends no userId.
     */
    @GET("notice/unreadCount")
    fun getNoticeCount(): Observable<SimpleResp<Int>>
}
