/*
 * Use case that loads one page of device warnings: run unpacks Params into the page number and
 * page size and asks the repository, which returns an empty PagedBean when data is null.
 */
package com.braberel.manager.ui.devicewarning.usecase

import cn.com.uama.retrofitmanager.bean.PagedBean
import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningItem
import com.braberel.manager.ui.devicewarning.repository.DeviceWarningRepository
import io.reactivex.Observable
import javax.inject.Inject

class GetDeviceWarningList @Inject constructor(private val repository: DeviceWarningRepository) :
        UseCase<PagedBean<DeviceWarningItem>, GetDeviceWarningList.Params>() {

    override fun run(params: Params): Observable<PagedBean<DeviceWarningItem>> =
            repository.getWarningList(params.curPage, params.pageSize)

    /**
     * curPage counts from 1, as the list view model starts there.
     */
    data class Params(val curPage: Int, val pageSize: Int)
}
