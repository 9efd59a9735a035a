/*
 * Opens the employee task-completion details screen. start passes userId, name and typeId as named
 * extras to JumpTargetActivity's open, null values included.
 */
package com.braberel.manager.ui.home.data

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 员工任务完成详情 (title and opening extras only). */
class DataEmployeeTaskCompletionDetailsActivity : JumpTargetActivity(R.string.title_employee_task_detail) {
    companion object {
        @JvmStatic
        fun start(context: Context, userId: String?, name: String?, typeId: String?) =
            open(context, DataEmployeeTaskCompletionDetailsActivity::class.java, "userId" to userId, "name" to name, "typeId" to typeId)
    }
}
