/*
 * Binds each WorkbenchTask to a task row: the title goes into tv_task_title and the waiting count,
 * as text, into tv_task_count. type and skipData are not used here.
 */
package com.braberel.manager.ui.home.workbench.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * To-do or plan tasks: title and how many items wait.
 */
class WorkbenchTasksAdapter : BaseQuickAdapter<WorkbenchTask>(R.layout.home_workbench_item_task, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: WorkbenchTask) {
        helper.setText(R.id.tv_task_title, item.title)
        helper.setText(R.id.tv_task_count, item.count.toString())
    }
}
