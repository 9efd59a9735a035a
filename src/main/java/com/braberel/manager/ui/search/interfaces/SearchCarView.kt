package com.braberel.manager.ui.search.interfaces

import com.braberel.manager.ui.search.bean.SearchCarBean

/**
 * Host of the car results: loads the whole list and opens a tapped record.
 */
interface SearchCarView {
    /**
     * Loads the whole list in one request; also called on pull to refresh.
     */
    fun searchCar()

    fun searchCarItemClick(bean: SearchCarBean)
}
