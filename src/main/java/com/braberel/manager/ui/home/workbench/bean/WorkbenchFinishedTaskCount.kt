/*
 * Wraps a single finished-task count; equality compares that count.
 */
package com.braberel.manager.ui.home.workbench.bean

data class WorkbenchFinishedTaskCount(
    val finishCount: Int
)
