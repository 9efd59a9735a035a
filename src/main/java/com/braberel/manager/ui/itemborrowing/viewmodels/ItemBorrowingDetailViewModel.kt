/*
 * ViewModel for one borrowing order. getDetail loads the order and publishes it with its return
 * records. returnObjects and lendObjects share post, which raises showProgress and then publishes
 * either the response to its own LiveData or the error message. Each request subscribes on
 * ioThread, delivers on mainThread and is held in one CompositeDisposable, which is cleared in
 * onCleared.
 */
package com.braberel.manager.ui.itemborrowing.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.core.extension.baseTrans
import com.braberel.manager.core.extension.ioThread
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.core.extension.trans
import com.braberel.manager.ui.itemborrowing.api.ItemBorrowingService
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingItemBean
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingReturnRecordBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** One borrowing order: its detail and return records, lending its objects and taking them back. */
class ItemBorrowingDetailViewModel : ViewModel() {

    val _detailData = MutableLiveData<ItemBorrowingItemBean>()
    val remarks = MutableLiveData<List<ItemBorrowingReturnRecordBean>>()
    /**
     * loading and loadingError belong to getDetail only, while showProgress belongs to the lend
     * and return posts.
     */
    val loading = MutableLiveData<Boolean>()
    val loadingError = MutableLiveData<Boolean>()
    val showProgress = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val returnSuccess = MutableLiveData<BaseResp>()
    val lendSuccess = MutableLiveData<BaseResp>()

    private val service = RetrofitManager.createService(ItemBorrowingService::class.java)
    private val disposables = CompositeDisposable()

    fun getDetail(orderId: String) {
        loading.value = true
        disposables.add(service.getDetail(orderId)
                .trans()
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .subscribe({
                    // loading is cleared on both outcomes, so a spinner bound to it never stays up
                    // after an answer.
                    loading.value = false
                    _detailData.value = it
                    // A null record list becomes an empty one, so observers of remarks always
                    // receive a list.
                    remarks.value = it.returnRecords ?: emptyList()
                }, object : ErrorConsumer() {
                    override fun onError(resp: BaseResp) {
                        loading.value = false
                        // On failure the last loaded detail stays in _detailData, and the server's
                        // message goes to errorMessage.
                        loadingError.value = true
                        errorMessage.value = resp.msg
                    }
                }))
    }

    fun returnObjects(params: Map<String, String>) = post(service.returnObjects(params), returnSuccess)

    /**
     * Observers of lendSuccess see only lend answers, because returns report through
     * returnSuccess.
     */
    fun lendObjects(params: Map<String, String>) = post(service.lend(params), lendSuccess)

    private fun post(call: Observable<BaseResp>, success: MutableLiveData<BaseResp>) {
        showProgress.value = true
        // the progress closes before the answer shows: a screen that closes on success no longer observes it
        disposables.add(call.baseTrans()
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .subscribe({
                    showProgress.value = false
                    success.value = it
                }, object : ErrorConsumer() {
                    override fun onError(resp: BaseResp) {
                        showProgress.value = false
                        // A failed post leaves the success LiveData untouched, so observers of it
                        // are not called.
                        errorMessage.value = resp.msg
                    }
                }))
    }

    override fun onCleared() {
        // clear() disposes pending requests, so no callback writes LiveData after the owner has
        // gone.
        disposables.clear()
    }
}
