/*
 * Binds each return record to one row, writing its time and remark into two TextViews; a null
 * field shows as empty text. The adapter is built with null data, so rows appear only once records
 * are handed to it.
 */
package com.braberel.manager.ui.itemborrowing.adapter

import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingReturnRecordBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The return records of an order: time and remark. */
class ItemBorrowingReturnRecordAdapter :
        BaseQuickAdapter<ItemBorrowingReturnRecordBean>(R.layout.item_borrowing_return_record_item, null) {

    override fun convert(holder: BaseViewHolder, item: ItemBorrowingReturnRecordBean) {
        holder.getView<TextView>(R.id.returnTimeView).text = item.returnTime
        holder.getView<TextView>(R.id.remarkView).text = item.remark
    }
}
