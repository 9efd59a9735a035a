/*
 * Sends a device-warning confirmation through ConfirmDeviceWarning and reports the outcome as
 * LiveData. A success posts the server response to successData; failures go through
 * ErrorConsumer's onError into defaultError, for the screen to observe. Subscriptions are kept in
 * one CompositeDisposable and cleared in onCleared.
 */
package com.braberel.manager.ui.devicewarning.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.ui.devicewarning.usecase.ConfirmDeviceWarning
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class DeviceWarningConfirmViewModel @Inject constructor(private val confirmDeviceWarning: ConfirmDeviceWarning) : ViewModel() {

    val successData = MutableLiveData<BaseResp>()
    val defaultError = MutableLiveData<BaseResp>()
    private val disposables = CompositeDisposable()

    /** args: warningInfoId, sureContent and optionally imageUrls */
    fun submit(args: Map<String, String>) {
        // Each call starts its own request and subscription; nothing here blocks a second submit
        // while one is in flight.
        disposables.add(confirmDeviceWarning(args)
                .subscribe({ successData.value = it }, object : ErrorConsumer() {
                    override fun onError(resp: BaseResp) {
                        defaultError.value = resp
                    }
                }))
    }

    override fun onCleared() {
        // Clearing drops pending requests, so no LiveData is set after the screen is gone.
        disposables.clear()
    }
}
