/*
 * Shows device warnings as a paged list driven by DeviceWarningListViewModel. setContent injects
 * the activity, takes the view model and observes its five LiveData; pull-to-refresh calls refresh
 * and the adapter's load-more calls loadMore. Refresh results replace the rows, more results
 * append, and hasMoreData ends each load-more and decides whether another is offered. Tapping a
 * row opens its detail for a result, and RESULT_OK from it reloads the list from page 1.
 */
package com.braberel.manager.ui.devicewarning

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.observe
import com.braberel.manager.ui.devicewarning.adapter.DeviceWarningListAdapter
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningItem
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningListViewModel
import com.braberel.manager.uitls.CustomToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.device_warning_activity_list.*

/** 设备告警列表：下拉刷新、上拉加载，点击进入详情，处理后刷新。 */
open class DeviceWarningListActivity : BaseTitleLoadViewActivity() {

    private lateinit var viewModel: DeviceWarningListViewModel
    private val adapter = DeviceWarningListAdapter()

    override fun getTitleString(): String = getString(R.string.device_warning_list_title)

    override fun getLayoutResId(): Int = R.layout.device_warning_activity_list

    override fun setContent() {
        // Injection comes first, because viewModelFactory, used on the next line, is set by it.
        getAppComponent().deviceWarningListComponent().build().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory.get())[DeviceWarningListViewModel::class.java].apply {
            observe(refreshData, ::handleRefreshData)
            observe(moreData, ::handleMoreData)
            observe(hasMoreData, ::handleHasMore)
            observe(defaultError, ::handleError)
            observe(loadMoreError, ::handleLoadMoreError)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setEmptyView(View.inflate(this, R.layout.device_warning_empty_view, null))
        // The list offers load-more with the same page size the view model requests.
        adapter.openLoadMore(DeviceWarningListViewModel.PAGE_SIZE)
        adapter.setOnLoadMoreListener { viewModel.loadMore() }
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                // A tap on a position that holds no DeviceWarningItem is ignored.
                val item = adapter?.getItem(position) as? DeviceWarningItem ?: return
                DeviceWarningDetailActivity.startForResult(this@DeviceWarningListActivity, item.warningInfoId.toString(), REQUEST_CODE_DETAIL)
            }
        })
        refreshLayout.setOnRefreshListener { refresh() }
        refreshLayout.isRefreshing = true
    }

    override fun refresh() {
        viewModel.refresh()
    }

    private fun handleRefreshData(list: List<DeviceWarningItem>?) {
        // Stops the pull-to-refresh spinner once page 1 arrives.
        refreshLayout.isRefreshing = false
        // A null page becomes an empty list, so the empty view shows.
        adapter.setNewData(list ?: emptyList())
    }

    private fun handleMoreData(list: List<DeviceWarningItem>?) {
        adapter.addData(list ?: emptyList())
    }

    private fun handleHasMore(hasMore: Boolean?) {
        // loadComplete ends the current load-more, and it is enabled again only when hasMore is
        // exactly true; null disables it.
        adapter.loadComplete()
        adapter.setEnableLoadMore(hasMore == true)
    }

    // Reached only for page 1 failures, so the spinner is stopped and the rows stay.
    private fun handleError(error: BaseResp?) {
        refreshLayout.isRefreshing = false
        CustomToast.makeNetErrorToast(mContext, error?.msg)
    }

    private fun handleLoadMoreError(error: BaseResp?) {
        // A failed next page keeps the loaded rows and shows the retry footer.
        adapter.showLoadMoreFailedView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the detail screen reloads the list; back without handling leaves
        // it as is.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK) {
            refreshLayout.isRefreshing = true
            refresh()
        }
    }

    companion object {
        private const val REQUEST_CODE_DETAIL = 1
    }
}
