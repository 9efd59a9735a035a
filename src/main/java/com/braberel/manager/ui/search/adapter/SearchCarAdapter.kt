/*
 * Fills the shared search row from a SearchCarBean. Each null text becomes empty, so no "null"
 * appears.
 */
package com.braberel.manager.ui.search.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.search.bean.SearchCarBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Parking offences found: plate and owner, place, time.
 */
class SearchCarAdapter : BaseQuickAdapter<SearchCarBean>(R.layout.item_search_result, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: SearchCarBean) {
        helper.setText(R.id.tv_item_title, item.plateNumber.orEmpty())
        // A null or empty owner name shows 外来车辆 in place of a name.
        helper.setText(R.id.tv_item_status, if (item.ownerName.isNullOrEmpty()) "外来车辆" else item.ownerName)
        helper.setText(R.id.tv_item_line1, "违停地点：" + item.offencePlace.orEmpty())
        helper.setText(R.id.tv_item_line2, "违停时间：" + item.offenceTime.orEmpty())
    }
}
