/*
 * Fills the shared search row from a UserExpressBean for the paged express results. Null parts
 * become empty strings.
 */
package com.braberel.manager.ui.search.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.model.bean.UserExpressBean
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Parcels found: company and number, collected or not, recipient, arrival time.
 */
class SearchExpAdapter(context: Context, recyclerView: RecyclerView) :
    SearchPagedAdapter<UserExpressBean>(context, recyclerView, R.layout.item_search_result) {

    override fun convert(helper: BaseViewHolder, item: UserExpressBean) {
        // With company 顺丰 and a null number, the title reads "顺丰 " with a trailing space.
        helper.setText(R.id.tv_item_title, "${item.expressCompany.orEmpty()} ${item.expressNo.orEmpty()}")
        // The status depends only on isAccepted: true shows 已领取, false shows 待领取.
        helper.setText(R.id.tv_item_status, if (item.isAccepted) "已领取" else "待领取")
        helper.setText(R.id.tv_item_line1, "${item.userName.orEmpty()} ${item.userMobile.orEmpty()} ${item.userAddress.orEmpty()}")
        helper.setText(R.id.tv_item_line2, "到件时间：" + item.intime.orEmpty())
    }
}
