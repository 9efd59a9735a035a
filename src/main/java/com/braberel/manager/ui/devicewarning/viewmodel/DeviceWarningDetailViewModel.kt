/*
 * Loads one warning's detail through GetDeviceWarningDetail and reports it as LiveData. Each
 * getWarningDetail call starts a request whose result goes to detailData, while failures pass
 * through ErrorConsumer into defaultError. Subscriptions are kept in a CompositeDisposable and
 * cleared in onCleared.
 */
package com.braberel.manager.ui.devicewarning.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningDetail
import com.braberel.manager.ui.devicewarning.usecase.GetDeviceWarningDetail
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class DeviceWarningDetailViewModel @Inject constructor(private val getDeviceWarningDetail: GetDeviceWarningDetail) : ViewModel() {

    val detailData = MutableLiveData<DeviceWarningDetail>()
    val defaultError = MutableLiveData<BaseResp>()
    private val disposables = CompositeDisposable()

    fun getWarningDetail(warningInfoId: String) {
        disposables.add(getDeviceWarningDetail(warningInfoId)
                .subscribe({ detailData.value = it }, object : ErrorConsumer() {
                    override fun onError(resp: BaseResp) {
                        defaultError.value = resp
                    }
                }))
    }

    override fun onCleared() {
        // Clearing drops requests still running, so no LiveData is set once the view model is
        // gone.
        disposables.clear()
    }
}
