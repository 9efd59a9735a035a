/*
 * Shows deposit search results in a load-more ListView, backed by the entities list that the
 * adapter reads directly. Each request goes to SearchSaveView along with isRefresh, the LoadView
 * and curPage, and results come back through fillData, erro and onEnd. isRefresh decides whether
 * fillData replaces the list or appends to it, and curPage is taken from each response's
 * pageResult. onResult writes a returned status onto the row that was last tapped.
 */
package com.braberel.manager.ui.search.fragments

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import cn.com.uama.retrofitmanager.bean.PagedBean

import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.ui.save.bean.DepositBean
import com.braberel.manager.ui.search.adapter.SearchSaveAdapter
import com.braberel.manager.ui.search.interfaces.SearchSaveView
import com.braberel.manager.uitls.ListUtils
import com.braberel.manager.uitls.RefreshUtils
import com.braberel.manager.widget.LoadMoreListView
import com.braberel.manager.widget.LoadView

import kotlinx.android.synthetic.main.fragment_search_save.*

/**
 * 押金查询
 */
class SearchSaveFragment : BaseFragment(), LoadMoreListView.OnLoadMoreListener {
    // Starts at 0 and changes only from a response's pageResult; it is sent unchanged with every
    // request.
    private var curPage = 0
    private lateinit var searchSaveView: SearchSaveView
    private lateinit var adapter: SearchSaveAdapter
    private var isRefresh = false
    private lateinit var loadView: LoadView
    internal var refresh = false
    // The adapter gets this same list through setT, so changing it and calling
    // notifyDataSetChanged updates the screen.
    internal var entities: MutableList<DepositBean> = ArrayList()
    // Index of the last tapped entry, -1 if none; onResult uses it.
    private var passPosition: Int = -1

    fun setSearchSaveView(searchSaveView: SearchSaveView) {
        this.searchSaveView = searchSaveView
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_save
    }

    override fun setContent() {
        // The LoadView is created here, before the reload listener and the first request that both
        // use it.
        loadView = LoadView.create(activity)
        exp_list.setOnLoadMoreListener(this)
        RefreshUtils.initSwipeRefresh(mContext, refresh_layotut) { refreshs() }
        loadView.setReloadListener {
            isRefresh = true
            searchSaveView.searchSave(isRefresh, loadView, curPage)
        }
        adapter = SearchSaveAdapter()
        adapter.setContext(mContext).setT(entities)
        exp_list.adapter = adapter
        exp_list.setOnItemClickListener { adapterView: AdapterView<*>, view: View, i: Int, l: Long ->
            if (i < entities.size) {
                passPosition = i
                searchSaveView.searchSaveItemClick(entities.get(i))
            }
        }
        // The first load counts as a refresh, so fillData clears the list and shows either the
        // empty or the finished state.
        isRefresh = true
        searchSaveView.searchSave(isRefresh, loadView, curPage)
    }

    // The list's paging is reset here, but curPage is not, so the request still carries the last
    // page number the server returned.
    fun refreshs() {
        exp_list.setSelection(0)
        refresh = true
        exp_list.resetPage()
        isRefresh = true
        searchSaveView.searchSave(isRefresh, loadView, curPage)
    }


    override fun onLoadMore() {
        isRefresh = false
        searchSaveView.searchSave(isRefresh, loadView, curPage)
    }

    fun fillData(data: PagedBean<DepositBean>) {

        val pageResult = data.pageResult
        // With no pageResult, curPage and the load-more flag keep their previous values.
        pageResult?.let {
            curPage = it.curPage
            exp_list.setCanLoadMore(it.isHasMore)
        }
        val messageEntities = data.resultList
        // A null resultList changes nothing, so neither the load-more footer nor the LoadView is
        // updated.
        if (messageEntities != null) {
            if (isRefresh) entities.clear()
            entities.addAll(messageEntities)
            adapter.notifyDataSetChanged()
            if (!isRefresh) {
                exp_list.onLoadMoreComplete()
            } else {
                // For example, a refresh that returns 0 entries leaves the list empty and shows
                // the no-result view.
                if (entities.size == 0) {
                    loadView.onNoDate("暂无搜索结果", R.drawable.search_result_icon)
                } else {
                    loadView.onloadFinish()
                }
            }
        }
    }

    fun erro() {
        // While curPage is still 0 the full-screen error is shown; after that, only a failed
        // load-more is closed, and the current list is kept.
        if (curPage == 0) {
            loadView.onError()
        } else {
            if (!isRefresh) exp_list.onLoadMoreComplete()
        }
    }

    fun onEnd() {
        // The synthetic view lookup returns null once the fragment has no view, so the check
        // avoids a crash on late callbacks.
        if (refresh_layotut != null) {
            RefreshUtils.refreshComplete(mContext, refresh_layotut)
        }
    }

    fun onResult(data: Intent?) {
        // Throws if data is null; a missing status extra leaves the list unchanged.
        var status = data!!.getStringExtra("status")
        if (status != null) {
            if (!ListUtils.isListEmpty(entities)) {
                // If the list has become shorter since the tap, an index that is now out of range
                // is skipped instead of updating the wrong row.
                if (passPosition >= 0 && passPosition < entities.size) {
                    entities.get(passPosition).status = status
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

}
