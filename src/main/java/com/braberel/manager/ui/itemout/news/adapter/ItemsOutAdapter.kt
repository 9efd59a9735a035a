/*
 * Binds each ItemOutDto of one tab to a row showing goods, owner, room and pass time, plus a
 * status text. The status comes from ItemsOutHelper.getText for the record's checkStatus, except
 * when type is 3, where every row shows the fixed released text. The row and its call button pass
 * clicks, with the row's current adapter position, to the listener set through
 * setOnItemClickListener.
 */
package com.braberel.manager.ui.itemout.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.ui.itemout.news.ItemsOutHelper
import com.wi.share.common.ui.adapter.BaseLoadMoreRecyclerAdapter
import com.wi.share.xiang.yuan.entity.ItemOutDto

/** The records of one tab: goods, owner, room, register time; the waiting and released tabs' rows also tell their state. */
class ItemsOutAdapter(context: Context, private val type: Int) : BaseLoadMoreRecyclerAdapter<ItemOutDto>(context) {

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_items_out, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvGoods).text = item.goods
        view.findViewById<TextView>(R.id.tvOwner).text = item.ownerName
        view.findViewById<TextView>(R.id.tvRoom).text = item.roomAddress
        view.findViewById<TextView>(R.id.tvTime).text = item.passTime
        view.findViewById<TextView>(R.id.tvStatus).text = if (type == 3) "已放行" else ItemsOutHelper.getText(item.checkStatus)
        // adapterPosition is read on click, so the listener gets the row's current place and can
        // look up the item itself.
        view.findViewById<View>(R.id.ivCall).setOnClickListener { listener?.onCallClick(it, holder.adapterPosition) }
        view.setOnClickListener { listener?.onDetailClick(it, holder.adapterPosition) }
    }
}
