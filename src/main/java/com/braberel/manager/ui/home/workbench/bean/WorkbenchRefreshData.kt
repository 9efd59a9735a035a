package com.braberel.manager.ui.home.workbench.bean

/**
 * Everything one pull-to-refresh of the workbench loads together.
 */
data class WorkbenchRefreshData(
    val todos: List<WorkbenchTask>,
    val plans: List<WorkbenchTask>,
    val userInfo: WorkbenchUserInfo,
    val commonAuth: WorkbenchCommonAuth
)
