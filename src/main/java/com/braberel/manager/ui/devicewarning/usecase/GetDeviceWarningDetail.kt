/*
 * Use case that loads one warning's detail: run passes the warningInfoId to the repository, which
 * yields an empty detail when the response has no data.
 */
package com.braberel.manager.ui.devicewarning.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningDetail
import com.braberel.manager.ui.devicewarning.repository.DeviceWarningRepository
import io.reactivex.Observable
import javax.inject.Inject

class GetDeviceWarningDetail @Inject constructor(private val repository: DeviceWarningRepository) :
        UseCase<DeviceWarningDetail, String>() {

    /** params: the warningInfoId */
    override fun run(params: String): Observable<DeviceWarningDetail> = repository.getWarningDetail(params)
}
