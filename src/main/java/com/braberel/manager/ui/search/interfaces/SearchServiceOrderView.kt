package com.braberel.manager.ui.search.interfaces

import com.braberel.manager.ui.order.bean.ServiceOrderBean

/**
 * Host of the service-order results: loads a page and opens a tapped order.
 */
interface SearchServiceOrderView {
    /**
     * page is the page number to load.
     */
    fun searchServiceOrder(page: Int)

    fun searchServiceOrderItemClick(item: ServiceOrderBean)
}
