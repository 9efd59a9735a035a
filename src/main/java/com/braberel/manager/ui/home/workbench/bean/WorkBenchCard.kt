package com.braberel.manager.ui.home.workbench.bean

/**
 * The workbench data cards: one name and count per card.
 */
data class WorkBenchCard(
    val indicationCardInfo: List<WorkBenchCardInfo>
)
