package com.braberel.manager.ui.search.interfaces

import com.braberel.manager.ui.sharedparking.bean.VisitInfoBean

/**
 * Host of the visitor results: loads a page and opens a tapped visit.
 */
interface SearchVisitorView {
    fun searchVisitor(page: Int)

    /**
     * Gets the tapped visit together with i.
     */
    fun searchVisitorItemClick(i: Int, item: VisitInfoBean)
}
