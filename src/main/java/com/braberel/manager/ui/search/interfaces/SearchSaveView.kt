package com.braberel.manager.ui.search.interfaces

import com.braberel.manager.ui.save.bean.DepositBean
import com.braberel.manager.widget.LoadView

/**
 * Host of the deposit results: loads a page (refresh or the page after curPage) and opens a tapped
 * deposit.
 */
interface SearchSaveView {
    fun searchSave(isRefresh: Boolean, loadView: LoadView, curPage: Int)

    fun searchSaveItemClick(bean: DepositBean)
}
