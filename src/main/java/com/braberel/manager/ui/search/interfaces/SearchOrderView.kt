package com.braberel.manager.ui.search.interfaces

import com.braberel.manager.ui.businessorder.bean.BusinessOrderListItemBean

/**
 * Host of the business-order results: loads the first page, the page after page, and opens a
 * tapped order.
 */
interface SearchOrderView {
    /**
     * isRefresh true restarts the list from page.
     */
    fun searchOrder(isRefresh: Boolean, page: Int)

    fun searchOrderMore(page: Int)

    fun searchOrderItemClick(item: BusinessOrderListItemBean)
}
