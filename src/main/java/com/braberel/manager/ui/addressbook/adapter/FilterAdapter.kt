/*
 * Shows companies or projects to choose from by name, with the current search key highlighted; set
 * key before refreshing the list.
 */
package com.braberel.manager.ui.addressbook.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.addressbook.bean.FilterBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Companies or projects to choose, the search key highlighted. */
class FilterAdapter : BaseQuickAdapter<FilterBean>(R.layout.item_address_book_filter, ArrayList()) {
    /**
     * Never null. An empty string means no highlight.
     */
    var key: String = ""

    override fun convert(helper: BaseViewHolder, item: FilterBean) {
        helper.setText(R.id.filter_name, highlightKey(item.orgName, key))
    }
}
