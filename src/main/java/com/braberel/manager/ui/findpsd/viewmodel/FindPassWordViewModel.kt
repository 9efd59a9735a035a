/*
 * Runs the GetCode use case for a phone and publishes the outcome through two LiveData. codeData
 * gets the success and error gets the BaseResp handed to onError. onCleared clears the kept
 * subscriptions.
 */
package com.braberel.manager.ui.findpsd.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.ui.findpsd.usercase.GetCode
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Asks the server to send a verification code to the phone. */
class FindPassWordViewModel @Inject constructor(private val getCode: GetCode) : ViewModel() {

    val codeData = MutableLiveData<BaseResp>()
    val error = MutableLiveData<BaseResp>()
    private val disposables = CompositeDisposable()

    fun getCode(phone: String) {
        // Each call starts its own request and does not cancel earlier ones still running, so
        // repeated calls can post codeData more than once.
        disposables.add(getCode(GetCode.Params(phone))
                .subscribe({ codeData.value = it }, object : ErrorConsumer() {
                    override fun onError(resp: BaseResp) {
                        error.value = resp
                    }
                }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
