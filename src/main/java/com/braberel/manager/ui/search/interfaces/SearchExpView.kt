package com.braberel.manager.ui.search.interfaces

import com.braberel.manager.model.bean.UserExpressBean

/**
 * Host of the express results: loads a page and opens a tapped parcel.
 */
interface SearchExpView {
    /**
     * page is the page number to load.
     */
    fun searchExp(page: Int)

    fun searchExpItemClick(bean: UserExpressBean)
}
