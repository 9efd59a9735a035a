/*
 * A mutable pair of a name and an integer value, compared and copied by value.
 */
package com.braberel.manager.ui.home.workbench.bean

data class WorkBenchCardInfo(
    var name: String,
    var value: Int
)
