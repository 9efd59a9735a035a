package com.braberel.manager.ui.home.workbench.adapter

import com.braberel.manager.model.entity.MainModelEntity

/**
 * One cell of the workbench's common apps: an app (appModel), or the "all apps" cell (isAll).
 */
data class WorkbenchApp(
    val appModel: MainModelEntity?,
    val isAll: Boolean
)
