package com.braberel.manager.ui.home.workbench.repository

import cn.com.uama.retrofitmanager.RetrofitManager
import com.braberel.manager.ui.allapps.api.AllAppsApiService
import com.braberel.manager.ui.home.workbench.api.WorkbenchApiService
import javax.inject.Inject

/**
 * The workbench's server interfaces: its own, and the all-apps one whose common apps it shows.
 */
class WorkbenchService @Inject constructor() {
    /**
     * Both services are built on first access, not at injection, so constructing this class
     * creates no Retrofit service.
     */
    val workbenchApi: WorkbenchApiService by lazy { RetrofitManager.createService(WorkbenchApiService::class.java) }
    val allAppsApi: AllAppsApiService by lazy { RetrofitManager.createService(AllAppsApiService::class.java) }
}
