/*
 * Runs the VerifyCode use case for a phone and code and publishes the result. A success goes to
 * loadData and the BaseResp given to onError goes to error. Subscriptions are kept in disposables
 * until onCleared clears them.
 */
package com.braberel.manager.ui.findpsd.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.ui.findpsd.usercase.VerifyCode
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Checks the phone's verification code before the new password is set. */
class VerifyCodeViewModel @Inject constructor(private val verifyCode: VerifyCode) : ViewModel() {

    val loadData = MutableLiveData<BaseResp>()
    val error = MutableLiveData<BaseResp>()
    private val disposables = CompositeDisposable()

    fun verifyCode(phone: String, code: String) {
        // Every call adds a new subscription, and a request already running is not cancelled by a
        // later one.
        disposables.add(verifyCode(VerifyCode.Params(phone, code))
                .subscribe({ loadData.value = it }, object : ErrorConsumer() {
                    override fun onError(resp: BaseResp) {
                        error.value = resp
                    }
                }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
