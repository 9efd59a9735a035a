package com.braberel.manager.ui.search.interfaces

import com.braberel.manager.model.bean.OwnerSearchBean

/**
 * Host of the owner results: loads a page and opens a tapped owner.
 */
interface SearchOwnerView {
    /**
     * page is the page number to load.
     */
    fun searchOwner(page: Int)

    fun searchOwnerItemClick(bean: OwnerSearchBean)
}
