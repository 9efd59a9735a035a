/*
 * Loads borrowing orders page by page from ItemBorrowingService and publishes them as LiveData for
 * a list screen. refresh and search replace the shared params map and load page 1. loadMore asks
 * for curPage + 1 with those same params, and handlePage records the page only once it has
 * arrived. Page-1 results go to refreshData and later pages to moreData, so the screen can replace
 * or append, and failures are split the same way. remindOwner sends a separate request whose
 * answer text, on success or failure, lands in errorMessage. All subscriptions share one
 * CompositeDisposable, which onCleared clears.
 */
package com.braberel.manager.ui.itemborrowing.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.PagedBean
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.core.extension.baseTrans
import com.braberel.manager.core.extension.ioThread
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.core.extension.pagedListTrans
import com.braberel.manager.ui.itemborrowing.api.ItemBorrowingService
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingItemBean
import io.reactivex.disposables.CompositeDisposable

/** The borrowing orders of one status, paged: [refresh] or [search] load page 1, [loadMore] the next one. */
class ItemBorrowingListViewModel : ViewModel() {

    val refreshData = MutableLiveData<List<ItemBorrowingItemBean>>()
    val moreData = MutableLiveData<List<ItemBorrowingItemBean>>()
    val errorMessage = MutableLiveData<String>()
    val showRefreshLayout = MutableLiveData<Boolean>()
    val showProgressDialog = MutableLiveData<Boolean>()
    val hasMoreData = MutableLiveData<Boolean>()
    val loadMoreError = MutableLiveData<Boolean>()

    private val service = RetrofitManager.createService(ItemBorrowingService::class.java)
    private val disposables = CompositeDisposable()
    /** The status and search condition of the list shown, for the next pages. */
    private var params = mapOf<String, String>()
    /**
     * Holds the last page that arrived and changes only when a load succeeds, so a failed loadMore
     * asks for the same next page again. Example: after pages 1 and 2, curPage is 2 and loadMore
     * requests page 3.
     */
    private var curPage = 1

    fun refresh(status: String?) {
        // Replaces the map rather than merging into it, so a keyword from an earlier search is
        // dropped; a null status is sent as an empty lendStatus.
        params = mapOf("lendStatus" to (status ?: ""))
        showRefreshLayout.value = true
        load(1)
    }

    fun search(status: String?, paramName: String, keyword: String?) {
        // Both conditions stay in params, so later loadMore calls page through the same search
        // results.
        params = mapOf("lendStatus" to (status ?: ""), paramName to (keyword ?: ""))
        showProgressDialog.value = true
        load(1)
    }

    fun loadMore() {
        load(curPage + 1)
    }

    private fun load(page: Int) {
        // The paging keys are added per call on top of params, which keeps only the filter.
        // Example: page 3 sends lendStatus plus curPage "3" and pageSize "20".
        disposables.add(service.getList(params + mapOf("curPage" to page.toString(), "pageSize" to PAGE_SIZE.toString()))
                .pagedListTrans()
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .doFinally {
                    // doFinally runs after success and error alike, so whichever spinner started
                    // the load is closed.
                    showRefreshLayout.value = false
                    showProgressDialog.value = false
                }
                .subscribe({ handlePage(page, it) }, object : ErrorConsumer() {
                    override fun onError(resp: BaseResp) {
                        // A first-page failure replaces the list, so it is shown as a message; a
                        // later page only raises loadMoreError, and the rows already loaded stay.
                        if (page == 1) errorMessage.value = resp.msg else loadMoreError.value = true
                    }
                }))
    }

    private fun handlePage(page: Int, bean: PagedBean<ItemBorrowingItemBean>) {
        curPage = page
        val list = bean.resultList ?: emptyList()
        if (page == 1) refreshData.value = list else moreData.value = list
        // A missing pageResult counts as having no more pages.
        hasMoreData.value = bean.pageResult?.isHasMore ?: false
    }

    /** Reminds the borrower of an overdue order; the server's answer shows as the message. */
    fun remindOwner(orderId: String) {
        showProgressDialog.value = true
        disposables.add(service.remindOwner(mapOf("orderId" to orderId))
                .baseTrans()
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .doFinally { showProgressDialog.value = false }
                .subscribe({ errorMessage.value = it.msg }, object : ErrorConsumer() {
                    override fun onError(resp: BaseResp) {
                        errorMessage.value = resp.msg
                    }
                }))
    }

    override fun onCleared() {
        // Disposing stops pending requests, so their results no longer reach the LiveData of a
        // screen that has gone.
        disposables.clear()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
