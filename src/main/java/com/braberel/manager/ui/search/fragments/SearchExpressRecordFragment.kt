/*
 * Shows the paged express-record search results in a list with pull-to-refresh, a reload action
 * and load-more. setContent builds the RecyclerView and its SearchExpAdapter, wires every list
 * event, and asks searchExpView for the adapter's current page. Results come back through fillData
 * or erro. The adapter keeps the page counter, and the reload, refresh and onResult paths all
 * reset it before they request again. setSearchExpView must run before setContent.
 */
package com.braberel.manager.ui.search.fragments

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.uama.retrofitmanager.bean.PagedBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.model.bean.UserExpressBean
import com.braberel.manager.ui.search.adapter.SearchExpAdapter
import com.braberel.manager.ui.search.interfaces.SearchExpView
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DividerItemDecoration
import com.braberel.manager.uitls.ListUtils

import yutiantian.normal.swipeRefresh.view.BaseSwipeRefreshLayout

class SearchExpressRecordFragment : BaseFragment() {

    private var mAdapter: SearchExpAdapter? = null
    /**
     * Read by setContent and by every listener. If it is not set beforehand, the first access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var searchExpView: SearchExpView

    fun setSearchExpView(searchExpView: SearchExpView) {
        this.searchExpView = searchExpView
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_result
    }

    override fun setContent() {
        requireView().findViewById<TextView>(R.id.search_title).text = "快递记录"

        requireView().findViewById<RecyclerView>(R.id.search_result_rv).setLayoutManager(LinearLayoutManager(mContext))
        mAdapter = SearchExpAdapter(mContext, requireView().findViewById(R.id.search_result_rv))

        // Reload starts over from the first page: it scrolls to the top, resets the adapter's page
        // and requests curPage again.
        mAdapter!!.setReloadListener {
            requireView().findViewById<RecyclerView>(R.id.search_result_rv).smoothScrollToPosition(0)
            mAdapter!!.resetPage()
            searchExpView.searchExp(mAdapter!!.curPage)
        }

        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            requireView().findViewById<RecyclerView>(R.id.search_result_rv).smoothScrollToPosition(0)
            mAdapter!!.resetPage()
            searchExpView.searchExp(mAdapter!!.curPage)
        }

        requireView().findViewById<RecyclerView>(R.id.search_result_rv).addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>, view: View, position: Int) {
                when {
                    // A null item gets a server-error toast instead of a failed cast to
                    // UserExpressBean.
                    mAdapter!!.getItem(position) == null -> CustomToast.serverError(mContext)
                    else -> searchExpView.searchExpItemClick(mAdapter!!.getItem(position) as UserExpressBean)
                }
            }
        })

        // Load-more uses the adapter's own page size. The listener sends curPage unchanged, so the
        // adapter decides which page comes next.
        mAdapter!!.openLoadMore(mAdapter!!.pageSize)
        mAdapter!!.setOnLoadMoreListener {
            searchExpView.searchExp(mAdapter!!.curPage)
        }

        requireView().findViewById<RecyclerView>(R.id.search_result_rv).setAdapter(mAdapter)
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).addItemDecoration(
            DividerItemDecoration(mContext, 1, R.drawable.list_divider))

        // The initial request is made only after the adapter is attached to the list.
        searchExpView.searchExp(mAdapter!!.curPage)
    }

    fun fillData(bean: PagedBean<UserExpressBean>) {

        val resultList = bean.resultList
        mAdapter!!.setData(resultList, bean.pageResult)
        // The check reads the adapter's data after setData, not resultList, so the empty view
        // appears only when the adapter holds nothing.
        if (ListUtils.isListEmpty(mAdapter!!.data)) {
            mAdapter!!.setEmptyLoadView("暂无搜索结果", R.drawable.search_result_icon)
        }

        // Both fillData and erro call this, so the refresh indicator stops whether the request
        // succeeded or failed.
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout).refreshComplete()
    }

    fun erro() {
        mAdapter!!.setErrorLoadView()
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout).refreshComplete()
    }

    /**
     * Same restart as reload and refresh: scroll to the top, reset the page, request again.
     */
    fun onResult() {
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).smoothScrollToPosition(0)
        mAdapter!!.resetPage()
        searchExpView.searchExp(mAdapter!!.curPage)
    }
}
