/*
 * Fetches the lendable objects, grouped by category, on each getAllSelectableObjects call and
 * exposes them as LiveData. loading is set before the request and reset in doFinally on either
 * outcome. A failure sets both errorMessage and loadingError, so the screen can show the text and
 * an error state separately. The subscription is kept in a CompositeDisposable that onCleared
 * clears, so a result arriving after the screen ends is not delivered.
 */
package com.braberel.manager.ui.itemborrowing.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.core.extension.ioThread
import com.braberel.manager.core.extension.listTrans
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.ui.itemborrowing.api.ItemBorrowingService
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingObjectCategoryBean
import io.reactivex.disposables.CompositeDisposable

/** The objects that can be lent, by category. */
class ItemBorrowingSelectObjectsViewModel : ViewModel() {

    val allObjects = MutableLiveData<List<ItemBorrowingObjectCategoryBean>>()
    val errorMessage = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val loadingError = MutableLiveData<Boolean>()

    private val service = RetrofitManager.createService(ItemBorrowingService::class.java)
    private val disposables = CompositeDisposable()

    fun getAllSelectableObjects() {
        loading.value = true
        disposables.add(service.getSelectableObjects()
                .listTrans()
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .doFinally { loading.value = false }
                .subscribe({ allObjects.value = it }, object : ErrorConsumer() {
                    override fun onError(resp: BaseResp) {
                        errorMessage.value = resp.msg
                        loadingError.value = true
                    }
                }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
