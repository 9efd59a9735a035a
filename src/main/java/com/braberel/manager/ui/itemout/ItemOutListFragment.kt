/*
 * Shows a paged list of item-out records from ItemOutService, either as a normal pull-to-refresh
 * list or as a search-results list, chosen by a boolean in the fragment arguments. refresh() asks
 * for page 1 and replaces the adapter data, while onLoadMore() asks for the page after curPage and
 * appends to it. Both go through getRequestObservable, which drops responses without data, records
 * paging state through dealPageInfo and emits the result list. buildParams reads curPage,
 * searchKeyword and searchItemIndex, so search() sets these before it calls refresh(). Tapping a
 * row opens the detail screen, and a child click places a call to the owner's mobile.
 */
package com.braberel.manager.ui.itemout

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.PageResult
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.core.extension.invisible
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.itemout.adapter.ItemOutRecyclerAdapter
import com.braberel.manager.ui.itemout.api.ItemOutService
import com.braberel.manager.ui.itemout.bean.ItemOutBean
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.EmptyViewHelper
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.uitls.Utils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.Observable
import kotlinx.android.synthetic.main.item_out_fragment_list.*

class ItemOutListFragment : BaseFragment() {

    private val apiService by lazy { RetrofitManager.createService(ItemOutService::class.java) }
    private val adapter by lazy { ItemOutRecyclerAdapter() }
    private var emptyView: View? = null
    // Page number last reported by the server; load-more requests the page after it.
    private var curPage = 0
    // Read from the arguments in setContent; it picks the loading indicator and whether loading
    // starts on its own.
    private var isSearch = false
    private var searchKeyword = ""
    // Selects the filter key in buildParams: 0 is owner name, 1 is room id, and any other value is
    // goods.
    private var searchItemIndex = 0

    override fun getLayoutResId(): Int = R.layout.item_out_fragment_list

    override fun setContent() {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(mContext).showLastDivider()
                .sizeResId(R.dimen.margin_xsmall).colorResId(R.color.transparent).build())

        emptyView = EmptyViewHelper.createEmptyView(mContext, recyclerView, R.drawable.search_result_icon, R.string.no_content_for_now)
        // Starts hidden and is only revealed by showEmptyView, so it does not show before the
        // first response.
        emptyView?.invisible()

        adapter.setEmptyView(emptyView)
        // Uses the same size of 20 that buildParams sends as pageSize.
        adapter.openLoadMore(20)
        adapter.setOnLoadMoreListener { onLoadMore() }
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View, position: Int) {
                // A null adapter or null data list counts as length 0 before the bounds check.
                val length = if (adapter == null || adapter.data == null) 0 else adapter.data.size
                if (Utils.isIndexInvalid(position, length))
                    return
                ItemOutDetailActivity.start(this@ItemOutListFragment, this@ItemOutListFragment.adapter.getItem(position) as ItemOutBean)
            }
        })
        recyclerView.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun SimpleOnItemChildClick(adapter: BaseQuickAdapter<*>?, view: View, position: Int) {
                // Unlike the row click, this path has no index check and force-unwraps the
                // adapter.
                val item = adapter!!.getItem(position) as ItemOutBean
                DialogManager.sendCall(mContext, item.ownerMobile)
            }
        })

        // Missing arguments mean the normal list mode.
        isSearch = arguments?.getBoolean(EXTRA_IS_SEARCH) ?: false
        if (isSearch) {
            // In search mode, results come only from search(), so pull-to-refresh is turned off.
            refreshLayout.isEnabled = false
        } else {
            refreshLayout.isEnabled = true
            refreshLayout.setOnRefreshListener { refresh() }
        }
        layout_search.setOnClickListener { UIHelper.jump(this@ItemOutListFragment, ItemOutSearchActivity::class.java) }
    }

    // The search screen waits for a keyword instead of loading on start.
    override fun refreshOnStart(): Boolean = !isSearch
    override fun refresh() {
        if (isSearch) {
            showLoading()
        } else {
            refreshLayout?.isRefreshing = true
        }
        getRequestObservable(true)
                .doAfterTerminate {
                    misLoading()
                    refreshLayout?.isRefreshing = false
                }
                .subscribe({ items ->
                    if (items.isEmpty()) {
                        showEmptyView()
                    }
                    // Runs even for an empty result, so old rows are cleared while the empty view
                    // shows.
                    adapter.setNewData(items)
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp?) {
                        CustomToast.makeNetErrorToast(mContext, baseResp?.msg)
                        showEmptyView()
                    }
                })
    }

    private fun showEmptyView() {
        if (emptyView?.isShown != true) {
            emptyView?.visible()
        }
    }

    private fun onLoadMore() {
        getRequestObservable(false)
                .subscribe({ items ->
                    adapter.addData(items)
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp?) {
                        CustomToast.makeNetErrorToast(mContext, baseResp?.msg)
                        // On a load-more failure, only the footer changes, and rows already loaded
                        // stay in place.
                        adapter.showLoadMoreFailedView()
                    }
                })
    }

    private fun getRequestObservable(isRefresh: Boolean): Observable<List<ItemOutBean>> {
        return apiService.getItemOutList(this.buildParams(isRefresh))
                .compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
                .filter {
                    // A response with null data emits nothing, so refresh only clears its
                    // indicators and leaves the list unchanged.
                    it.data != null
                }
                .map {
                    it.data
                }
                .map {
                    // Updates paging state before the items reach the subscriber, so load-more is
                    // closed first when the last page arrives.
                    this.dealPageInfo(it.pageResult)
                    // A null resultList becomes an empty list, which sends refresh into its
                    // empty-view branch.
                    it.resultList ?: emptyList()
                }
    }

    private fun dealPageInfo(pageResult: PageResult?) {
        if (pageResult != null) {
            this.curPage = pageResult.curPage
            // Stops further load-more requests once the server reports no more pages.
            if (!pageResult.isHasMore) {
                adapter.loadComplete()
            }
        }
    }

    private fun buildParams(isRefresh: Boolean): Map<String, String> {
        val params = mutableMapOf<String, String>()
        if (isRefresh) {
            params["curPage"] = "1"
        } else {
            // For example, a curPage of 2 requests page "3".
            params["curPage"] = (this.curPage + 1).toString()
        }
        params["pageSize"] = "20"
        // An empty keyword adds no filter, so the normal list is fetched unfiltered.
        if (searchKeyword.isNotEmpty()) {
            when (searchItemIndex) {
                0 -> params["ownerName"] = searchKeyword
                1 -> params["roomId"] = searchKeyword
                else -> params["goods"] = searchKeyword
            }
        }
        return params
    }

    fun showSearchLayout(show: Boolean) {
        // Only ever makes the bar visible; false leaves it as it was.
        if (show) layout_search.visibility = View.VISIBLE
    }

    fun search(searchItemIndex: Int, keyword: String?) {
        this.searchItemIndex = searchItemIndex
        // A blank keyword clears the list and shows the empty view without any request.
        if (keyword.isNullOrEmpty()) {
            adapter.setNewData(null)
            showEmptyView()
            return
        }
        searchKeyword = keyword
        refresh()
    }

    companion object {
        private const val EXTRA_IS_SEARCH = "isSearch"
        /**
         * The default of false gives the normal, self-refreshing list.
         */
        fun getInstance(isSearch: Boolean = false): ItemOutListFragment {
            return ItemOutListFragment().apply {
                arguments = Bundle().apply { putBoolean(EXTRA_IS_SEARCH, isSearch) }
            }
        }
    }
}
