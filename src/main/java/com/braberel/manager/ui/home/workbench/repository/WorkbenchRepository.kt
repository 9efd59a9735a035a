/*
 * Declares what the workbench loads and the network implementation of it. Network reads the user
 * id from LMManagerSharePref each time a method is called, so each request uses whoever is signed
 * in at that moment. trans turns each Observable of a SimpleResp into an Observable of its payload
 * type.
 */
package com.braberel.manager.ui.home.workbench.repository

import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.trans
import com.braberel.manager.ui.allapps.bean.AllAppsBean
import com.braberel.manager.ui.home.workbench.bean.WorkbenchCommonAuth
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTasks
import com.braberel.manager.ui.home.workbench.bean.WorkbenchUserInfo
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The workbench's data for the signed-in user.
 */
interface WorkbenchRepository {
    fun getTasks(): Observable<WorkbenchTasks>
    fun getUserInfo(): Observable<WorkbenchUserInfo>
    fun getCommonAuth(): Observable<WorkbenchCommonAuth>
    fun getApplications(): Observable<AllAppsBean>
    fun getNoticeCount(): Observable<Int>
    fun getFinishedTaskCount(): Observable<Int>

    /**
     * WorkbenchService supplies both workbenchApi and allAppsApi, and Dagger constructs Network
     * with it.
     */
    class Network @Inject constructor(private val service: WorkbenchService) : WorkbenchRepository {

        override fun getTasks(): Observable<WorkbenchTasks> =
            service.workbenchApi.getTasks(LMManagerSharePref.getUserId()).trans()

        override fun getUserInfo(): Observable<WorkbenchUserInfo> =
            service.workbenchApi.getUserInfo(LMManagerSharePref.getUserId()).trans()

        override fun getCommonAuth(): Observable<WorkbenchCommonAuth> =
            service.workbenchApi.getCommonAuth(LMManagerSharePref.getUserId()).trans()

        // The application list comes from the all-apps API and sends no user id.
        override fun getApplications(): Observable<AllAppsBean> =
            service.allAppsApi.getAllAppsAndMyAppsList().trans()

        override fun getNoticeCount(): Observable<Int> =
            service.workbenchApi.getNoticeCount().trans()

        override fun getFinishedTaskCount(): Observable<Int> =
            service.workbenchApi.getFinishedTaskCount(LMManagerSharePref.getUserId()).trans()
                .map { it.finishCount }
    }
}
