package com.braberel.manager.ui.home.workbench.bean

/**
 * One to-do or plan row of the workbench: its title, how many items wait, and where a tap leads.
 */
data class WorkbenchTask(
    val title: String,
    val count: Int,
    val type: String,
    val skipData: WorkbenchTaskJumpData
)

/**
 * Both lists of tasks as the server returns them.
 */
data class WorkbenchTasks(
    val todos: List<WorkbenchTask>,
    val plans: List<WorkbenchTask>
)
