/*
 * Binds each ItemOutBean to one row of the item-out list. It loads the goods picture with Glide
 * and fills the goods name, owner name, room address and pass time text views. It also registers
 * the registrant name view and the call icon as child click targets, so clicks on them go to the
 * item-child click listener set on this adapter rather than the row click listener.
 */
package com.braberel.manager.ui.itemout.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braberel.manager.R
import com.braberel.manager.ui.itemout.bean.ItemOutBean
import kotlinx.android.synthetic.main.item_out_recycler_item.view.*

class ItemOutRecyclerAdapter : BaseQuickAdapter<ItemOutBean>(R.layout.item_out_recycler_item, null) {

    override fun convert(holder: BaseViewHolder?, bean: ItemOutBean?) {
        holder?.let {
            val convertView = holder.itemView
            convertView?.let {
                // The placeholder drawable shows while the icon loads and stays if the URL is null
                // or the load fails; centerCrop fills the view without distortion.
                Glide.with(mContext).load(bean?.goodsIcon)
                        .placeholder(R.drawable.item_out_no_pic_placeholder)
                        .error(R.drawable.item_out_no_pic_placeholder).centerCrop()
                        .into(it.itemPicView)
                // Null fields become empty text, so a recycled row does not keep the previous
                // bean's values.
                it.itemNameView.text = bean?.goods ?: ""
                it.registerPersonNameView.text = bean?.ownerName ?: ""
                it.dormView.text = bean?.roomAddress ?: ""
                it.registerTimeView.text = bean?.passTime
            }
        }
        holder!!.addOnClickListener(com.qishizhengtu.qishistaff.R.id.registerPersonNameView)
        holder.addOnClickListener(R.id.iv_call)
    }

}
