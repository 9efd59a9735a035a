package com.braberel.manager.ui.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.uama.retrofitmanager.bean.PageResult
import com.braberel.manager.R
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A search result list that keeps its own paging: curPage is the next page to ask for (1 after
 * resetPage), setData puts a page in (page 1 replaces the list, later pages append) and moves
 * curPage on; the empty and error states are views of the list, the error one reloads on a tap.
 */
abstract class SearchPagedAdapter<T>(
    private val context: Context,
    private val recyclerView: RecyclerView,
    layoutResId: Int
) : BaseQuickAdapter<T>(layoutResId, ArrayList()) {

    /**
     * Also the threshold handed to openLoadMore for each first page.
     */
    val pageSize = 20

    var curPage = 1
        private set

    private var reloadListener: (() -> Unit)? = null

    fun setReloadListener(listener: () -> Unit) {
        reloadListener = listener
    }

    fun resetPage() {
        curPage = 1
    }

    /**
     * A null list counts as an empty page. Page 1 is copied into a fresh ArrayList so later
     * addData appends to a list the adapter owns.
     */
    fun setData(list: List<T>?, pageResult: PageResult?) {
        val items = list ?: emptyList()
        if (curPage == 1) {
            setNewData(ArrayList(items))
            openLoadMore(pageSize)
        } else {
            addData(items)
        }
        // Follows the page the server reports when it sends one. For example, page 3 answered sets
        // curPage to 4; with no pageResult, curPage 2 becomes 3.
        curPage = (pageResult?.curPage ?: curPage) + 1
        // A missing pageResult also ends load-more, so a bad response never keeps asking.
        if (pageResult == null || !pageResult.isHasMore) {
            loadComplete()
        }
    }

    fun setEmptyLoadView(text: String, iconRes: Int) {
        setEmptyView(stateView(text, iconRes, null))
    }

    /** A failed first page shows a tap-to-reload view; a failed later page the load-more failure. */
    fun setErrorLoadView() {
        if (data.isEmpty()) {
            setEmptyView(stateView("加载失败，点击重试", R.drawable.search_result_icon, reloadListener))
        } else {
            showLoadMoreFailedView()
        }
    }

    /**
     * Inflating against recyclerView without attaching gives the view that list's layout params.
     */
    private fun stateView(text: String, iconRes: Int, onTap: (() -> Unit)?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.search_load_state, recyclerView, false)
        view.findViewById<TextView>(R.id.tv_state).text = text
        view.findViewById<ImageView>(R.id.iv_state).setImageResource(iconRes)
        // The empty-result view gets no listener, so only the error view reacts to a tap.
        if (onTap != null) {
            view.setOnClickListener { onTap() }
        }
        return view
    }
}
