/*
 * Shows the service-order search results as a paged list with pull-to-refresh and load-more, while
 * the fetching itself is handed to a SearchServiceOrderView that setContent binds to the host
 * activity. Refresh resets curPage to 1 and load-more increments it before each searchServiceOrder
 * call. The host then answers with fillData for a first page, fillMoreData for later pages, erro
 * on failure and end to stop the spinner. Both fill paths copy the server's current page back into
 * curPage and close load-more when no further page exists. inDetailPosition links an item click to
 * onResult, which patches that row's status once the detail screen returns.
 */
package com.braberel.manager.ui.search.fragments

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.com.uama.retrofitmanager.bean.PageResult
import cn.com.uama.retrofitmanager.bean.PagedBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.ui.order.bean.ServiceOrderBean
import com.braberel.manager.ui.search.SearchActivity
import com.braberel.manager.ui.search.adapter.SearchServiceOrderAdapter
import com.braberel.manager.ui.search.interfaces.SearchServiceOrderView
import com.braberel.manager.uitls.EmptyViewHelper

import yutiantian.normal.swipeRefresh.view.BaseSwipeRefreshLayout

class SearchServiceOrderFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * pageSize is only handed to openLoadMore; each request itself carries just the page number.
     */
    private val pageSize = 20
    private var curPage = 1
    /**
     * The row whose detail screen was opened last; onResult patches that row.
     */
    private var inDetailPosition: Int = -1

    private lateinit var mAdapter: SearchServiceOrderAdapter

    private lateinit var emptyView: View

    private lateinit var searchServiceOrderView: SearchServiceOrderView

    fun setSearchServiceOrderView(searchServiceOrderView: SearchServiceOrderView) {
        this.searchServiceOrderView = searchServiceOrderView
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_result
    }

    override fun setContent() {
        requireView().findViewById<TextView>(R.id.search_title).text = "服务工单"
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).layoutManager = LinearLayoutManager(mContext)
        mAdapter = SearchServiceOrderAdapter()
        mAdapter.openLoadMore(pageSize)
        mAdapter.setOnLoadMoreListener(this)
        emptyView = EmptyViewHelper.createEmptyView(mContext, requireView().findViewById(R.id.search_result_rv), R.drawable.search_result_icon, "暂无搜索结果")
        // Hidden until a result arrives, so the empty hint does not show while the first request
        // is still in flight.
        emptyView.visibility = View.INVISIBLE
        mAdapter.setEmptyView(emptyView)
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(baseQuickAdapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                val bean = mAdapter.getItem(position) ?: return
                inDetailPosition = position
                searchServiceOrderView.searchServiceOrderItemClick(bean)
            }
        })
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        // Replaces any view set through setSearchServiceOrderView, so the host activity must be a
        // SearchActivity; the first page is requested right after.
        searchServiceOrderView = activity as SearchActivity
        searchServiceOrderView.searchServiceOrder(curPage)
    }

    override fun onLoadMoreRequested() {
        // Advances before requesting, so from page 1 the request asks for page 2; erro undoes this
        // if the call fails.
        curPage++
        searchServiceOrderView.searchServiceOrder(curPage)
    }

    override fun onRefresh() {
        curPage = 1
        searchServiceOrderView.searchServiceOrder(curPage)
    }

    fun fillData(data: PagedBean<ServiceOrderBean>) {
        val beanList = data.resultList
        dealPageInfo(data.pageResult)
        setFreshData(beanList)
    }


    private fun setFreshData(data: List<ServiceOrderBean>?) {
        if (data == null || data.isEmpty()) {
            if (!emptyView.isShown) {
                emptyView.visibility = View.VISIBLE
            }
        }
        mAdapter.setNewData(data)
    }

    private fun dealPageInfo(pageResult: PageResult?) {
        // Without page info, curPage keeps its local value and load-more stays open.
        if (pageResult == null) return
        curPage = pageResult.curPage
        if (!pageResult.isHasMore) {
            mAdapter.loadComplete()
        }
    }

    fun fillMoreData(data: PagedBean<ServiceOrderBean>) {
        val beanList = data.resultList
        // A null list adds nothing, but the page info is still applied.
        beanList?.let {
            mAdapter.addData(beanList)
        }
        dealPageInfo(data.pageResult)
    }

    fun erro() {
        // Rolls back a failed load-more so the next attempt re-requests the same page: failing on
        // page 3 leaves curPage at 2, and the retry asks for 3 again.
        if (curPage > 1) {
            curPage--
            mAdapter.showLoadMoreFailedView()
        }
        if (!emptyView.isShown) {
            emptyView.visibility = View.VISIBLE
        }
    }

    fun end() {
        val refreshLayout = requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout)
        if (refreshLayout?.isRefreshing == true) {
            refreshLayout.isRefreshing = false
        }
    }

    fun onResult(data: Intent?) {
        // The bounds check skips the patch when no row was opened (-1) or the list has shrunk
        // since, for example after a refresh.
        if (inDetailPosition >= 0 && inDetailPosition < mAdapter.data.size) {
            val status = data!!.getStringExtra("caseStatus")
            mAdapter.getItem(inDetailPosition).caseStatus = status
            mAdapter.notifyItemChanged(inDetailPosition)
        }
    }
}
