/*
 * Binds each WorkBenchCardInfo into a card cell. BaseQuickAdapter calls convert once per shown
 * card: the value, turned into text, goes to tv_card_value and the name to tv_card_name.
 */
package com.braberel.manager.ui.home.workbench.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.home.workbench.bean.WorkBenchCardInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The workbench's data cards: count over name.
 */
class WorkbenchCardAdapter(data: List<WorkBenchCardInfo>?) :
    BaseQuickAdapter<WorkBenchCardInfo>(R.layout.home_workbench_item_card, data) {

    override fun convert(helper: BaseViewHolder, item: WorkBenchCardInfo) {
        helper.setText(R.id.tv_card_value, item.value.toString())
        helper.setText(R.id.tv_card_name, item.name)
    }
}
