/*
 * Defines the home screen's data source and a network implementation that calls MainService and
 * unwraps each response. The unwrapping runs inside the Rx map step, so a thrown ApiException
 * reaches the subscriber as an error rather than a crash.
 */
package com.braberel.manager.core.main.repository

import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import cn.com.uama.retrofitmanager.rx.ApiException
import com.braberel.manager.core.main.bean.CommunityGroupsAndExpLocation
import com.braberel.manager.core.util.AppVersion
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.model.bean.MenuTypeBean
import io.reactivex.Observable
import javax.inject.Inject

interface MainRepository {
    fun getGroupListAndExpLoc(): Observable<CommunityGroupsAndExpLocation>
    fun getTypeList(type: String): Observable<List<MenuTypeBean>>
    fun getAppVersion(): Observable<AppVersion>

    class Network @Inject constructor(private val service: MainService) : MainRepository {
        // The community id is read when this method is called, not when the stream is subscribed.
        override fun getGroupListAndExpLoc(): Observable<CommunityGroupsAndExpLocation> =
                service.getGroupListAndExpLoc(LoginInfoManager.getCurrentCommunityId()).map { data(it) }

        override fun getTypeList(type: String): Observable<List<MenuTypeBean>> =
                service.getTypeList(type).map { list(it) }

        override fun getAppVersion(): Observable<AppVersion> = service.getAppVersion().map { data(it) }

        private fun <T> data(resp: SimpleResp<T>): T {
            checkStatus(resp)
            // A success without data is still an error here, and the error carries the response's
            // status.
            return resp.data ?: throw ApiException(BaseResp(resp.status, "没有数据"))
        }

        private fun <T> list(resp: SimpleListResp<T>): List<T> {
            checkStatus(resp)
            // For lists, missing data means an empty list instead.
            return resp.data ?: emptyList()
        }

        private fun checkStatus(resp: BaseResp) {
            if (resp.status != "100") throw ApiException(resp)
        }
    }
}
