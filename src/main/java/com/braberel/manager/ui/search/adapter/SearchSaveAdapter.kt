package com.braberel.manager.ui.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.ui.save.bean.DepositBean

/**
 * Deposits found: pickup code and state, goods, owner and room, time left. Shows the list it is
 * given with setT (the caller keeps changing that list and calls notifyDataSetChanged).
 */
class SearchSaveAdapter : BaseAdapter() {

    private lateinit var context: Context
    private var list: List<DepositBean> = ArrayList()

    fun setContext(context: Context): SearchSaveAdapter {
        this.context = context
        return this
    }

    fun setT(list: List<DepositBean>): SearchSaveAdapter {
        this.list = list
        notifyDataSetChanged()
        return this
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): DepositBean = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false)
        val item = getItem(position)
        view.findViewById<TextView>(R.id.tv_item_title).text = item.depositNo.orEmpty()
        // "1" waiting for pickup, "2" picked up
        view.findViewById<TextView>(R.id.tv_item_status).text = when (item.status) {
            "1" -> "待领取"
            "2" -> "已领取"
            else -> item.status.orEmpty()
        }
        view.findViewById<TextView>(R.id.tv_item_line1).text = item.goodsName ?: item.remark.orEmpty()
        view.findViewById<TextView>(R.id.tv_item_line2).text =
                "${item.userName.orEmpty()} ${item.userAddress.orEmpty()}  ${item.intime.orEmpty()}"
        return view
    }
}
