package com.braberel.manager.ui.search.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.search.bean.SearchKindBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The kind buttons of the search screen; a tap on a button is a child click.
 */
class SearchKindAdapter : BaseQuickAdapter<SearchKindBean>(R.layout.item_search_kind, ArrayList()) {

    /**
     * Name and icon follow from the bean's id. An unknown id gets an empty name and the order
     * icon.
     */
    override fun convert(helper: BaseViewHolder, item: SearchKindBean) {
        helper.setText(R.id.tv_kind_name, item.searchNameStr)
        helper.setImageResource(R.id.iv_kind_icon, item.iconRes)
        helper.addOnClickListener(R.id.ll_search_kind)
    }
}
