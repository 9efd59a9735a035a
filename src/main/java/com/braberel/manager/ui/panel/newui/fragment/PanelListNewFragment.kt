/*
 * Base fragment for lists of meter-reading panels, built on PanelMainNewAdapter and
 * PanelItemDecoration. setContent sets up the RecyclerView, a hidden empty view and the adapter,
 * then reads the search flag from the arguments. onFilterConfirm copies the options chosen in
 * filterDialog into the filter fields and calls onRefresh. search() either stores the field index
 * and keyword and calls onRefresh, or clears the list and shows the empty view. Subclasses supply
 * onRefresh, which reads these protected fields to load data, and goSearch.
 */
package com.braberel.manager.ui.panel.newui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.invisible
import com.braberel.manager.core.extension.visible
import com.braberel.manager.model.bean.MenuTypeBean
import com.braberel.manager.ui.panel.newui.adapter.PanelMainNewAdapter
import com.braberel.manager.ui.panel.newui.itemDecoration.PanelItemDecoration
import com.braberel.manager.uitls.EmptyViewHelper
import com.braberel.manager.view.filterDialogView.GeneralFilterDialog
import kotlinx.android.synthetic.main.panel_fragment_list_new.*

abstract class PanelListNewFragment : BaseFragment() {
    companion object {
        const val EXTRA_IS_SEARCH = "isSearch"

        /**
         * The section titles double as lookup keys when onFilterConfirm reads the chosen options
         * back from the dialog.
         */
        private const val FILTER_SECTION_TYPE = "分类"
        private const val FILTER_SECTION_FREQUENCY = "抄表频次"
        private const val FILTER_SECTION_GROUP = "组团"
    }

    // Lazy, so the single adapter instance is created when setContent first attaches it.
    protected val adapter: PanelMainNewAdapter by lazy { PanelMainNewAdapter() }
    protected var isSearch = false
    private var emptyView: View? = null
    protected var filterDialog: GeneralFilterDialog? = null
    protected var searchItemIndex = 0
    // Filter fields start empty and may become null after onFilterConfirm, so readers in onRefresh
    // must accept both.
    protected var filterType: String? = ""
    protected var filterFrequency: String? = ""
    protected var filterGroup: String? = ""
    protected var keyword: String? = ""

    override fun getLayoutResId(): Int = R.layout.panel_fragment_list_new

    override fun setContent() {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(PanelItemDecoration(mContext))
        emptyView = EmptyViewHelper.createEmptyView(mContext, recyclerView, R.drawable.none, "暂无相关抄表信息")
        // The empty view stays invisible until showEmptyView reveals it.
        if (emptyView != null) {
            emptyView!!.invisible()
        }
        adapter.setEmptyView(emptyView)
        recyclerView.adapter = adapter
        // A missing bundle or missing key yields false.
        isSearch = arguments?.getBoolean(EXTRA_IS_SEARCH) ?: false
    }
    protected open fun onFilterConfirm() {
        filterType = filterDialog?.getOptionFor(FILTER_SECTION_TYPE)
        filterFrequency = filterDialog?.getOptionFor(FILTER_SECTION_FREQUENCY)
        filterGroup = filterDialog?.getOptionFor(FILTER_SECTION_GROUP)
        onRefresh()
    }
    //用于创建筛选器并在下面的onFilterConfirm（）中实现结果
    private fun setupFilterDialog() {
        filterDialog = GeneralFilterDialog(mContext, this::onFilterConfirm).apply {
            // A section is added only when its stored JSON parses to a non-empty list.
            val typeList: List<MenuTypeBean>? =
                JSON.parseArray(LMManagerSharePref.getMeterReadingTypes(), MenuTypeBean::class.java)
            if (typeList != null && typeList.isNotEmpty()) {
                addSection(FILTER_SECTION_TYPE, typeList)
            }
            val frequencyList: List<MenuTypeBean>? =
                JSON.parseArray(LMManagerSharePref.getMeterReadingFrequencies(), MenuTypeBean::class.java)
            if (frequencyList != null && frequencyList.isNotEmpty()) {
                addSection(FILTER_SECTION_FREQUENCY, frequencyList)
            }
        }
    }

    fun search(searchItemIndex: Int, keyword: String?) {

        // A null or empty keyword clears the adapter and skips onRefresh, leaving the last stored
        // keyword and index unchanged.
        if (keyword.isNullOrEmpty()) {
            adapter.setNewData(null)
            showEmptyView()
        } else {
            this.searchItemIndex = searchItemIndex
            this.keyword = keyword
            onRefresh()
        }

    }

    protected fun showEmptyView() {
        if (emptyView != null && !emptyView!!.isShown) {
            emptyView!!.visible()
        }
    }

    abstract fun goSearch();

    protected abstract fun onRefresh()
}
