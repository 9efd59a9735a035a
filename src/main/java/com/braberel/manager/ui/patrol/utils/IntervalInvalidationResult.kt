package com.braberel.manager.ui.patrol.utils

/** Whether the next patrol of a device may start: [Yes], or [No] with the reason. */
sealed class IntervalInvalidationResult

object Yes : IntervalInvalidationResult()

/**
 * The reason to show when the next patrol may not start.
 */
class No(val msg: String) : IntervalInvalidationResult()
