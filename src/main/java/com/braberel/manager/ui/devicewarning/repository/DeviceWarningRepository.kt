/*
 * Defines how device warnings are fetched and confirmed, and implements it over the network with
 * DeviceWarningService. Every call goes through checkStatus, which turns a response whose status
 * is not "100" into an ApiException error. The list and detail calls then unwrap data, and use an
 * empty PagedBean or DeviceWarningDetail when data is null, so subscribers never get null.
 * confirmWarning returns the whole checked response.
 */
package com.braberel.manager.ui.devicewarning.repository

import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.PagedBean
import cn.com.uama.retrofitmanager.rx.ApiException
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningDetail
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningItem
import io.reactivex.Observable
import javax.inject.Inject

interface DeviceWarningRepository {
    fun getWarningList(curPage: Int, pageSize: Int): Observable<PagedBean<DeviceWarningItem>>

    fun getWarningDetail(warningInfoId: String): Observable<DeviceWarningDetail>

    fun confirmWarning(args: Map<String, String>): Observable<BaseResp>

    /** Answers with a status other than "100" become ApiException errors. */
    class Network @Inject constructor(private val service: DeviceWarningService) : DeviceWarningRepository {
        override fun getWarningList(curPage: Int, pageSize: Int): Observable<PagedBean<DeviceWarningItem>> =
                service.getWarningList(curPage, pageSize).checkStatus().map { it.data ?: PagedBean() }

        override fun getWarningDetail(warningInfoId: String): Observable<DeviceWarningDetail> =
                service.getWarningDetail(warningInfoId).checkStatus().map { it.data ?: DeviceWarningDetail() }

        override fun confirmWarning(args: Map<String, String>): Observable<BaseResp> =
                service.confirmWarning(args).checkStatus()

        // flatMap lets a status "100" response through unchanged, while any other status, null
        // included, ends the stream with ApiException carrying that response.
        private fun <T : BaseResp> Observable<T>.checkStatus(): Observable<T> =
                flatMap { if (it.status == "100") Observable.just(it) else Observable.error(ApiException(it)) }
    }
}
