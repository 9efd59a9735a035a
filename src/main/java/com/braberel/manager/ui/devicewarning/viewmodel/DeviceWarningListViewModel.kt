/*
 * Pages through device warnings with GetDeviceWarningList, PAGE_SIZE rows at a time. refresh asks
 * for page 1 and loadMore for curPage + 1; page 1 results go to refreshData and later pages to
 * moreData, with hasMoreData set after each. curPage moves only when a page arrives, so a failed
 * load-more repeats the same page next time. For example, after pages 1 and 2 curPage is 2; a
 * failed page 3 leaves it at 2, so the next loadMore asks for 3 again. Page 1 errors go to
 * defaultError, others to loadMoreError.
 */
package com.braberel.manager.ui.devicewarning.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.PagedBean
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningItem
import com.braberel.manager.ui.devicewarning.usecase.GetDeviceWarningList
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The paged warning list: [refresh] loads page 1, [loadMore] the next page. */
class DeviceWarningListViewModel @Inject constructor(private val getDeviceWarningList: GetDeviceWarningList) : ViewModel() {

    val refreshData = MutableLiveData<List<DeviceWarningItem>>()
    val moreData = MutableLiveData<List<DeviceWarningItem>>()
    val hasMoreData = MutableLiveData<Boolean>()
    val defaultError = MutableLiveData<BaseResp>()
    val loadMoreError = MutableLiveData<BaseResp>()
    private val disposables = CompositeDisposable()
    /**
     * The last page that loaded; a successful refresh sets it back to 1.
     */
    private var curPage = 1

    fun refresh() {
        load(1)
    }

    fun loadMore() {
        load(curPage + 1)
    }

    private fun load(page: Int) {
        disposables.add(getDeviceWarningList(GetDeviceWarningList.Params(page, PAGE_SIZE))
                .subscribe({ handlePage(page, it) }, object : ErrorConsumer() {
                    override fun onError(resp: BaseResp) {
                        // The page number decides which error LiveData the screen hears: page 1 to
                        // defaultError, any later page to loadMoreError.
                        if (page == 1) defaultError.value = resp else loadMoreError.value = resp
                    }
                }))
    }

    private fun handlePage(page: Int, bean: PagedBean<DeviceWarningItem>) {
        // The page is stored only here, on success.
        curPage = page
        val list = bean.resultList ?: emptyList()
        if (page == 1) refreshData.value = list else moreData.value = list
        // A missing pageResult counts as no more pages.
        hasMoreData.value = bean.pageResult?.isHasMore ?: false
    }

    override fun onCleared() {
        disposables.clear()
    }

    companion object {
        /**
         * The activity passes the same value to openLoadMore, so it matches the page size the
         * server is asked for.
         */
        const val PAGE_SIZE = 20
    }
}
