/*
 * Shows owner search results as a paged RecyclerView list whose requests all go through the
 * injected SearchOwnerView, which is given the adapter's current page and answers through fillData
 * or error. The view must be set before setContent runs, because setContent fires the first
 * request straight away. Pull-to-refresh, the adapter's reload action and onResult all do the same
 * three steps: reset the adapter's paging, scroll to the top, then request again.
 */
package com.braberel.manager.ui.search.fragments

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.uama.retrofitmanager.bean.PagedBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.model.bean.OwnerSearchBean
import com.braberel.manager.ui.search.adapter.SearchOwnerAdapter
import com.braberel.manager.ui.search.interfaces.SearchOwnerView
import com.braberel.manager.uitls.DividerItemDecoration
import com.braberel.manager.uitls.ListUtils

import kotlinx.android.synthetic.main.fragment_search_result.*

/**
 * 业主查询
 */
class SearchOwnerFragment : BaseFragment() {
    // Index of the last tapped row, -1 until a row is tapped.
    private var tempPosition = -1
    private lateinit var searchOwnerAdapter: SearchOwnerAdapter
    private lateinit var searchOwnerView: SearchOwnerView

    // Must be called before setContent, or the lateinit field throws when the first search is
    // requested.
    fun setSearchOwnerView(searchOwnerView: SearchOwnerView) {
        this.searchOwnerView = searchOwnerView
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_result
    }

    override fun setContent() {
        search_title.text = "业主查询"
        search_result_rv.layoutManager = LinearLayoutManager(mContext)
        searchOwnerAdapter = SearchOwnerAdapter(mContext, search_result_rv)
        searchOwnerAdapter.openLoadMore(searchOwnerAdapter.pageSize)
        // Load-more asks for whatever page the adapter now holds; the adapter advances it as
        // results arrive.
        searchOwnerAdapter.setOnLoadMoreListener {
            searchOwnerView.searchOwner(searchOwnerAdapter.curPage)
        }
        searchOwnerAdapter.setReloadListener {
            // Resetting before scrolling and requesting makes the next fillData start from the
            // first page instead of appending.
            searchOwnerAdapter.resetPage()
            search_result_rv.scrollToPosition(0)
            searchOwnerView.searchOwner(searchOwnerAdapter.curPage)
        }
        refresh_layout.setOnRefreshListener {
            searchOwnerAdapter.resetPage()
            search_result_rv.scrollToPosition(0)
            searchOwnerView.searchOwner(searchOwnerAdapter.curPage)
        }
        search_result_rv.adapter = searchOwnerAdapter
        search_result_rv.addItemDecoration(DividerItemDecoration(mContext, 1, R.drawable.normal_divider))
        search_result_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(baseQuickAdapter: BaseQuickAdapter<*>?, view: View?, i: Int) {
                tempPosition = i
                // The cast assumes every adapter item is an OwnerSearchBean.
                searchOwnerView.searchOwnerItemClick(searchOwnerAdapter.getItem(i) as OwnerSearchBean)
            }
        })
        searchOwnerView.searchOwner(searchOwnerAdapter.curPage)
    }

    // Ends the refresh spinner first, so it stops even when the result is empty.
    fun fillData(data: PagedBean<OwnerSearchBean>) {
        refresh_layout.refreshComplete()
        val pageResult = data.pageResult
        searchOwnerAdapter.setData(data.resultList, pageResult)
        // The empty view is chosen from the adapter's whole data after merging, not from this page
        // alone.
        if (ListUtils.isListEmpty(searchOwnerAdapter.data)) {
            searchOwnerAdapter.setEmptyLoadView("暂无搜索结果", R.drawable.search_result_icon)
        }
    }

    fun error() {
        searchOwnerAdapter.setErrorLoadView()
        refresh_layout.refreshComplete()
    }

    fun onResult() {
        println("SearchOwnerFragment Result")
        searchOwnerAdapter.resetPage()
        search_result_rv.scrollToPosition(0)
        // The request runs after resetPage, so it always asks for the adapter's first page.
        searchOwnerView.searchOwner(searchOwnerAdapter.curPage)
    }
}
