/*
 * Runs GetSwitchAddressList and posts the loaded list to addressList and filtered results to
 * searchResult, while errors from either go to defaultError. Each search fetches the list again
 * and keeps names containing the keyword, case-sensitively; an empty keyword keeps every item.
 * Subscriptions gather in one CompositeDisposable.
 */
package com.braberel.manager.ui.switchaddress.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem
import com.braberel.manager.ui.switchaddress.usecase.GetSwitchAddressList
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class SwitchAddressViewModel @Inject constructor(
    private val getSwitchAddressList: GetSwitchAddressList
) : ViewModel() {
    private val disposables = CompositeDisposable()

    private val _addressList = MutableLiveData<List<SwitchAddressItem>>()
    val addressList: LiveData<List<SwitchAddressItem>> = _addressList

    private val _searchResult = MutableLiveData<List<SwitchAddressItem>>()
    val searchResult: LiveData<List<SwitchAddressItem>> = _searchResult

    private val _defaultError = MutableLiveData<BaseResp>()
    val defaultError: LiveData<BaseResp> = _defaultError

    /**
     * ErrorConsumer hands each failure over as a BaseResp, which is posted unchanged for the
     * screen to show.
     */
    private val errorConsumer = object : ErrorConsumer() {
        override fun onError(resp: BaseResp) {
            _defaultError.value = resp
        }
    }

    fun getAddressList(type: Int) {
        disposables.add(getSwitchAddressList(GetSwitchAddressList.Params(type))
            .subscribe({ _addressList.value = it }, errorConsumer))
    }

    /** The addresses of [type] whose name contains [keyword]. */
    fun search(keyword: String, type: Int) {
        disposables.add(getSwitchAddressList(GetSwitchAddressList.Params(type))
            .subscribe({ list -> _searchResult.value = list.filter { it.addressName.contains(keyword) } }, errorConsumer))
    }

    override fun onCleared() {
        // Disposing the pending requests stops results from being posted after the ViewModel is
        // cleared.
        disposables.clear()
    }
}
