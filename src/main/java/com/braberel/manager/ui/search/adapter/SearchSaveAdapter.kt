/*
 * Shows deposits in a ListView. The host first calls setContext and then setT, and each chains by
 * returning the adapter. getView then reads the stored list by position to fill the shared search
 * row.
 */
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
 * Deposits found (a ListView adapter over the fragment's list): owner and state, address and
 * content, time.
 */
class SearchSaveAdapter : BaseAdapter() {

    /**
     * lateinit: getView throws if a row is drawn before setContext has been called.
     */
    private lateinit var context: Context
    private var list: List<DepositBean> = emptyList()

    fun setContext(context: Context): SearchSaveAdapter {
        this.context = context
        return this
    }

    /**
     * Keeps the given list as it is. Rows change only when the ListView next asks for views.
     */
    fun setT(list: List<DepositBean>): SearchSaveAdapter {
        this.list = list
        return this
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): DepositBean = list[position]

    /**
     * The id is the position, so ids follow the current order and are not deposit ids.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is. All four texts are rewritten below, so no old values
        // remain.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false)
        val item = list[position]
        view.findViewById<TextView>(R.id.tv_item_title).text = "${item.userName.orEmpty()} ${item.userMobile.orEmpty()}"
        // Only status "2" shows 已领取. "1", null or any other value shows 待领取.
        view.findViewById<TextView>(R.id.tv_item_status).text = if ("2" == item.status) "已领取" else "待领取"
        view.findViewById<TextView>(R.id.tv_item_line1).text = "${item.userAddress.orEmpty()}  ${item.remark.orEmpty()}"
        view.findViewById<TextView>(R.id.tv_item_line2).text = "寄存时间：" + item.intime.orEmpty()
        return view
    }
}
