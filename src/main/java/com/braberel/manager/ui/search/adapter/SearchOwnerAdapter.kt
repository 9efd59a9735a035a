/*
 * Fills the shared search row from an OwnerSearchBean for the paged owner results, one owner per
 * row.
 */
package com.braberel.manager.ui.search.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.model.bean.OwnerSearchBean
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Owners found: name and identity, phone, room.
 */
class SearchOwnerAdapter(context: Context, recyclerView: RecyclerView) :
    SearchPagedAdapter<OwnerSearchBean>(context, recyclerView, R.layout.item_search_result) {

    override fun convert(helper: BaseViewHolder, item: OwnerSearchBean) {
        helper.setText(R.id.tv_item_title, item.userName)
        // A null identity, phone or room shows as empty text after its label, so each row keeps
        // the same four lines.
        helper.setText(R.id.tv_item_status, item.identity.orEmpty())
        helper.setText(R.id.tv_item_line1, "电话：" + item.mobileNum.orEmpty())
        helper.setText(R.id.tv_item_line2, "房屋：" + item.roomAddress.orEmpty())
    }
}
