package com.braberel.manager.ui.search.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.order.bean.ServiceOrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Service orders found: number and state, content, owner and room, time.
 */
class SearchServiceOrderAdapter : BaseQuickAdapter<ServiceOrderBean>(R.layout.item_search_result, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: ServiceOrderBean) {
        helper.setText(R.id.tv_item_title, item.caseNo.orEmpty())
        // A code missing from STATES falls back to caseStatusName, then to the raw code. For
        // example, "4" shows the server's name.
        helper.setText(R.id.tv_item_status, STATES[item.caseStatus] ?: item.caseStatusName ?: item.caseStatus.orEmpty())
        helper.setText(R.id.tv_item_line1, item.caseContent.orEmpty())
        helper.setText(R.id.tv_item_line2, "${item.userName.orEmpty()} ${item.roomAddress.orEmpty()}  ${item.intime.orEmpty()}")
    }

    /**
     * Only codes 1, 2 and 3 have names here.
     */
    companion object {
        /** The name of each state by its code (a detail screen's result changes only the code). */
        private val STATES = mapOf("1" to "待处理", "2" to "处理中", "3" to "已完成")
    }
}
