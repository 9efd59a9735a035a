/*
 * Use case that confirms a device warning: run passes the form map unchanged to the repository's
 * confirmWarning and returns the checked response.
 */
package com.braberel.manager.ui.devicewarning.usecase

import cn.com.uama.retrofitmanager.bean.BaseResp
import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.devicewarning.repository.DeviceWarningRepository
import io.reactivex.Observable
import javax.inject.Inject

class ConfirmDeviceWarning @Inject constructor(private val repository: DeviceWarningRepository) :
        UseCase<BaseResp, Map<String, String>>() {

    /** params: warningInfoId, sureContent and, when photos were uploaded, imageUrls */
    override fun run(params: Map<String, String>): Observable<BaseResp> = repository.confirmWarning(params)
}
