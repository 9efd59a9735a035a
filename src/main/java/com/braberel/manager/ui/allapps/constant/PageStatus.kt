package com.braberel.manager.ui.allapps.constant

/**
 * State of the all-apps page: 0 normal (a tap opens the app), 1 editing the pinned apps.
 */
object PageStatus {
    /**
     * Process-wide: it keeps its value after the page closes, until set again.
     */
    @JvmField
    var STATUS = 0
}
