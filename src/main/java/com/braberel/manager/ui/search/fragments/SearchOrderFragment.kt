/*
 * Shows authorized-order search results as a paged list, acting as its own load-more and refresh
 * listener. curPage tracks paging. A first load or refresh calls searchOrder(true, curPage), and
 * load-more calls searchOrderMore(curPage). Replies come back through fillData (replace), addData
 * (append), dealPageInfo (page state), showEmpty, erro and over. The position of the clicked row
 * is kept so onResult can write the status returned from the detail screen back into that row.
 */
package com.braberel.manager.ui.search.fragments

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.com.uama.retrofitmanager.bean.PageResult

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.ui.businessorder.BusinessOrderDetailActivity
import com.braberel.manager.ui.businessorder.bean.BusinessOrderListItemBean
import com.braberel.manager.ui.search.adapter.SearchOrderAdapter
import com.braberel.manager.ui.search.interfaces.SearchOrderView
import com.braberel.manager.uitls.EmptyViewHelper
import com.braberel.manager.uitls.Utils

import yutiantian.normal.swipeRefresh.view.BaseSwipeRefreshLayout

class SearchOrderFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts at 1 and is reset to 1 on refresh. Otherwise only dealPageInfo sets it, from the
     * server's pageResult, and load-more sends it as is.
     */
    private var curPage = 1
    private lateinit var adapter: SearchOrderAdapter
    private lateinit var searchOrderView: SearchOrderView
    private lateinit var emptyView: View
    // Position of the item whose detail screen was last opened
    private var inDetailPosition = -1

    fun setSearchOrderView(searchOrderView: SearchOrderView) {
        this.searchOrderView = searchOrderView
    }

    override fun setContent() {
        requireView().findViewById<TextView>(R.id.search_title).text = "授权订单"

        requireView().findViewById<RecyclerView>(R.id.search_result_rv).layoutManager = LinearLayoutManager(mContext)
        adapter = SearchOrderAdapter()
        // Enables load-more with a page size of 20.
        adapter.openLoadMore(20)
        adapter.setOnLoadMoreListener(this)

        emptyView = EmptyViewHelper.createEmptyView(mContext, requireView().findViewById<RecyclerView>(R.id.search_result_rv), R.drawable.search_result_icon, "暂无搜索结果")

        // Hidden at first so it does not flash before any reply arrives. Only showEmpty makes it
        // visible.
        emptyView.visibility = View.INVISIBLE
        adapter.setEmptyView(emptyView)
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).addOnItemTouchListener(object :OnItemClickListener(){
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>, view: View, position: Int) {
                // Stored before the bounds check, so an out-of-range position is still recorded.
                // onResult checks it again.
                inDetailPosition = position
                if (Utils.isIndexInvalid(position, this@SearchOrderFragment.adapter.data.size)) return
                searchOrderView.searchOrderItemClick(this@SearchOrderFragment.adapter.getItem(position) as BusinessOrderListItemBean)
            }
        })
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        searchOrderView.searchOrder(true, curPage)
    }

    override fun onLoadMoreRequested() {
        searchOrderView.searchOrderMore(curPage)
    }

    override fun onRefresh() {
        curPage = 1
        searchOrderView.searchOrder(true, curPage)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_result
    }

    fun fillData(resultList: List<BusinessOrderListItemBean>) {
        adapter.setNewData(resultList)
    }

    fun addData(resultList: List<BusinessOrderListItemBean>) {
        adapter.addData(resultList)
    }

    fun dealPageInfo(pageResult: PageResult) {
        curPage = pageResult.curPage
        // loadComplete runs only when the server reports no more pages, which ends further
        // load-more requests.
        if (!pageResult.isHasMore) adapter.loadComplete()
    }

    fun showEmpty() {
        if (!emptyView.isShown){
            emptyView.visibility = View.VISIBLE
        }
    }

    fun erro() {
        adapter.showLoadMoreFailedView()
    }
    fun over() {
        // Stops the refresh indicator only when it is currently spinning.
        if(requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout) != null &&requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout).isRefreshing) {
            requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        }
    }
    fun onResult(data: Intent?){
        // Example: the row at position 3 was opened and the detail screen returns a status. Row
        // 3's caseStatus is replaced and only that row is redrawn. The method returns early on a
        // stale position or an empty status.
        if (Utils.isIndexInvalid(inDetailPosition, adapter.data.size)) return
        val resultStatus = BusinessOrderDetailActivity.getResultStatus(data)
        if (TextUtils.isEmpty(resultStatus)) return
        adapter.getItem(inDetailPosition).caseStatus = resultStatus
        adapter.notifyItemChanged(inDetailPosition)
    }
}
