package com.braberel.manager.ui.search.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.businessorder.bean.BusinessOrderListItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Business orders found: number and state, goods and amount, shop, buyer and time.
 */
class SearchOrderAdapter : BaseQuickAdapter<BusinessOrderListItemBean>(R.layout.item_search_result, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: BusinessOrderListItemBean) {
        helper.setText(R.id.tv_item_title, item.orderNo.orEmpty())
        // A code missing from STATES falls back to caseStatusName, then to the raw code. For
        // example, "3" shows the server's name, or "3" itself if that is missing.
        helper.setText(R.id.tv_item_status, STATES[item.caseStatus] ?: item.caseStatusName ?: item.caseStatus.orEmpty())
        helper.setText(R.id.tv_item_line1, "${item.goodsName.orEmpty()}  ￥${item.amount.orEmpty()}")
        helper.setText(R.id.tv_item_line2, "${item.shopName.orEmpty()}  ${item.userName.orEmpty()}  ${item.intime.orEmpty()}")
    }

    /**
     * Only codes 1, 2 and 4 have names here.
     */
    companion object {
        /** The name of each state by its code (a detail screen's result changes only the code). */
        private val STATES = mapOf("1" to "待接单", "2" to "已接单", "4" to "已完成")
    }
}
