/*
 * Holds the result of a user-started version check in two LiveData fields, one for the version and
 * one for the error response. Any pending call is dropped when the view model is cleared.
 */
package com.braberel.manager.core.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.core.main.usecase.GetAppVersion
import com.braberel.manager.core.util.AppVersion
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The version check the user starts (drawer or settings): the newest version, or the error.
 */
class AppVersionViewModel @Inject constructor(private val getAppVersion: GetAppVersion) : ViewModel() {
    val initiativeAppVersion = MutableLiveData<AppVersion>()
    val initiativeAppVersionError = MutableLiveData<BaseResp>()

    private val disposables = CompositeDisposable()

    fun checkVersionInitiatively() {
        disposables.add(getAppVersion(Unit).subscribe({
            // Setting value directly works because the use case delivers on the main thread.
            initiativeAppVersion.value = it
        }, object : ErrorConsumer() {
            override fun onError(resp: BaseResp) {
                initiativeAppVersionError.value = resp
            }
        }))
    }

    override fun onCleared() {
        // Disposing here means no result is posted after the view model is gone.
        disposables.clear()
    }
}
