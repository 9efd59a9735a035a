/*
 * Fills the shared search row from a VisitInfoBean for the paged visitor results. The status shows
 * the kind of visit.
 */
package com.braberel.manager.ui.search.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.ui.sharedparking.bean.VisitInfoBean
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Visits found: visitor and kind, phone and plate, room and time.
 */
class SearchVisitorMainAdapter(context: Context, recyclerView: RecyclerView) :
    SearchPagedAdapter<VisitInfoBean>(context, recyclerView, R.layout.item_search_result) {

    override fun convert(helper: BaseViewHolder, item: VisitInfoBean) {
        helper.setText(R.id.tv_item_title, item.visitorName.orEmpty())
        // "2" is a vehicle visit and "3" a shared parking space. Any other value, null included,
        // counts as a person visit.
        helper.setText(R.id.tv_item_status, when (item.visitorType) {
            "2" -> "车辆来访"
            "3" -> "共享车位"
            else -> "人员来访"
        })
        // The plate segment is added only when a plate exists. With mobile 138 and plate A1, line
        // one reads "电话：138  车牌：A1". With no plate it reads "电话：138".
        val plate = if (item.plateNumber.isNullOrEmpty()) "" else "  车牌：" + item.plateNumber
        helper.setText(R.id.tv_item_line1, "电话：" + item.visitorMobile.orEmpty() + plate)
        helper.setText(R.id.tv_item_line2, "${item.roomAddress.orEmpty()}  ${item.visitTime.orEmpty()}")
    }
}
