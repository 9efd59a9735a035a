/*
 * Shows every parking offence for the searched plate. The host behind SearchCarView loads the
 * data, and this fragment only displays it. setSearchCarView must be called before setContent,
 * because setContent starts the first search and wires refresh and taps to that host. The host
 * answers with fillData, or with showEmpty when nothing is found.
 */
package com.braberel.manager.ui.search.fragments

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.ui.search.adapter.SearchCarAdapter
import com.braberel.manager.ui.search.bean.SearchCarBean
import com.braberel.manager.ui.search.interfaces.SearchCarView
import com.braberel.manager.uitls.DividerItemDecoration
import com.braberel.manager.uitls.EmptyViewHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_search_result.*

/**
 * Parking offences of the searched plate; the whole list comes in one request, pull to refresh
 * asks again.
 */
class SearchCarFragment : BaseFragment() {

    // lateinit: setContent and the listeners throw if the host was never set.
    private lateinit var searchCarView: SearchCarView
    private lateinit var adapter: SearchCarAdapter
    private lateinit var emptyView: View

    fun setSearchCarView(searchCarView: SearchCarView) {
        this.searchCarView = searchCarView
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_result
    }

    override fun setContent() {
        search_title.text = "车辆查询"
        search_result_rv.layoutManager = LinearLayoutManager(mContext)
        adapter = SearchCarAdapter()
        emptyView = EmptyViewHelper.createEmptyView(mContext, search_result_rv, R.drawable.search_result_icon, "暂无搜索结果")
        // Kept invisible until a load ends with nothing, so no "no results" message shows while
        // the first request runs.
        emptyView.visibility = View.INVISIBLE
        adapter.setEmptyView(emptyView)
        search_result_rv.adapter = adapter
        search_result_rv.addItemDecoration(DividerItemDecoration(mContext, 1, R.drawable.list_divider))
        search_result_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(baseQuickAdapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                // Ignores taps outside the current data, such as a stale position after the list
                // was replaced.
                if (position < 0 || position >= adapter.data.size) return
                searchCarView.searchCarItemClick(adapter.getItem(position))
            }
        })
        // Pull to refresh repeats the whole search. There are no pages to reset.
        refresh_layout.setOnRefreshListener { searchCarView.searchCar() }
        // The first search runs as soon as the view is ready.
        searchCarView.searchCar()
    }

    fun fillData(data: List<SearchCarBean>?) {
        // Stops the refresh spinner for both a pull and the first load.
        refresh_layout.isRefreshing = false
        // A null result clears the list rather than keeping old rows.
        adapter.setNewData(data ?: ArrayList())
        if (data.isNullOrEmpty()) {
            showEmpty()
        }
    }

    fun showEmpty() {
        refresh_layout.isRefreshing = false
        // Stops the spinner as well, so the host can call this alone on failure.
        emptyView.visibility = View.VISIBLE
    }
}
