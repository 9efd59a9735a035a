/*
 * Shows visitor search results in a paged list whose page state lives in SearchVisitorMainAdapter,
 * while the fetching is handed to a SearchVisitorView. Every request passes the adapter's curPage.
 * The adapter's reload listener, pull-to-refresh and onResult all scroll to the top and call
 * resetPage first, whereas load-more requests the current curPage unchanged. The host answers with
 * fillData, which hands the list and page info to the adapter, or with error, which only stops the
 * refresh spinner.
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
import com.braberel.manager.ui.search.adapter.SearchVisitorMainAdapter
import com.braberel.manager.ui.search.interfaces.SearchVisitorView
import com.braberel.manager.ui.sharedparking.bean.VisitInfoBean
import com.braberel.manager.uitls.DividerItemDecoration
import com.braberel.manager.uitls.ListUtils

import yutiantian.normal.swipeRefresh.view.BaseSwipeRefreshLayout

class SearchVisitorFragment : BaseFragment() {

    private var mAdapter: SearchVisitorMainAdapter? = null

    /**
     * Must be set through setSearchVisitorView before setContent runs, because the lateinit
     * property is read there for the first request.
     */
    private lateinit var searchVisitorView: SearchVisitorView

    fun setSearchVisitorView(searchVisitorView: SearchVisitorView) {
        this.searchVisitorView = searchVisitorView
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_result
    }

    override fun setContent() {
        requireView().findViewById<TextView>(R.id.search_title).text = "访客查询"
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).layoutManager = LinearLayoutManager(mContext)
        mAdapter = SearchVisitorMainAdapter(mContext, requireView().findViewById(R.id.search_result_rv))
        mAdapter!!.setReloadListener {
            requireView().findViewById<RecyclerView>(R.id.search_result_rv).smoothScrollToPosition(0)
            mAdapter!!.resetPage()
            searchVisitorView.searchVisitor(mAdapter!!.curPage)
        }

        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            requireView().findViewById<RecyclerView>(R.id.search_result_rv).smoothScrollToPosition(0)
            mAdapter!!.resetPage()
            searchVisitorView.searchVisitor(mAdapter!!.curPage)
        }

        requireView().findViewById<RecyclerView>(R.id.search_result_rv).addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(baseQuickAdapter: BaseQuickAdapter<*>, view: View, i: Int) {
                // Positions outside the current data list are ignored before getItem is called.
                if (i < 0 || i >= mAdapter!!.data.size) return
                val bean = mAdapter!!.getItem(i) ?: return
                searchVisitorView.searchVisitorItemClick(i, bean)
            }
        })

        // The fragment never advances the page here; load-more asks for whatever curPage the
        // adapter holds after its last setData.
        mAdapter!!.openLoadMore(mAdapter!!.pageSize)
        mAdapter!!.setOnLoadMoreListener {
            searchVisitorView.searchVisitor(mAdapter!!.curPage)
        }
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).addItemDecoration(DividerItemDecoration(mContext, 1, R.drawable.list_divider))
        searchVisitorView.searchVisitor(mAdapter!!.curPage)
    }

    fun fillData(data: PagedBean<VisitInfoBean>) {
        val pageResult = data.pageResult
        mAdapter!!.setData(data.resultList, pageResult)
        // Checked after setData against the adapter's whole list, so the empty hint appears only
        // when no rows are held at all.
        if (ListUtils.isListEmpty(mAdapter!!.data)) {
            mAdapter!!.setEmptyLoadView("暂无搜索结果", R.drawable.search_result_icon)
        }
    }

    fun error() {
        // Only the spinner is stopped; the list and the page state stay as they were.
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
    }

    fun onResult() {
        requireView().findViewById<RecyclerView>(R.id.search_result_rv).smoothScrollToPosition(0)
        mAdapter!!.resetPage()
        searchVisitorView.searchVisitor(mAdapter!!.curPage)
    }
}
