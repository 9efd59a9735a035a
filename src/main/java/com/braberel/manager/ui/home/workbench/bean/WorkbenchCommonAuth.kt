package com.braberel.manager.ui.home.workbench.bean

/**
 * Switches of the user's organisation that several entries depend on: ID card OCR for visitor
 * check-in, plate OCR for car check-in, and the invite code in the drawer.
 */
data class WorkbenchCommonAuth(
    val idCardOcr: Boolean,
    val plateOcr: Boolean,
    val inviteCode: Boolean
) {
    /**
     * NOTHING treats every switch as off. A failed load therefore hides the OCR and invite entries
     * rather than showing them.
     */
    companion object {
        // Placeholder when the switches could not be loaded
        val NOTHING = WorkbenchCommonAuth(false, false, false)
    }
}
