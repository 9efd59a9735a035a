/*
 * Runs the GetSubmission use case and publishes the outcome through two LiveData. A success goes
 * to loadData and a failure goes to error as the BaseResp that ErrorConsumer passes to onError.
 * Every subscription is kept in disposables, and onCleared clears it so nothing is posted after
 * the ViewModel is gone.
 */
package com.braberel.manager.ui.findpsd.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.ui.findpsd.usercase.GetSubmission
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Sets the new password with the verified phone and code. */
class SetNewPassWordViewModel @Inject constructor(private val getSubmission: GetSubmission) : ViewModel() {

    val loadData = MutableLiveData<SimpleResp<Boolean>>()
    val error = MutableLiveData<BaseResp>()
    private val disposables = CompositeDisposable()

    /** password: MD5 of the new password. */
    fun getSubmission(phone: String, password: String, verCode: String) {
        // verCode becomes the code field of Params. A success posts the whole SimpleResp<Boolean>
        // to loadData without looking at its Boolean.
        disposables.add(getSubmission(GetSubmission.Params(phone, password, verCode))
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
