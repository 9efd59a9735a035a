package com.braberel.manager.ui.scan.event

/**
 * Posted on EventBus when a points QR code is scanned: the owner's region, user and the code's
 * token, for deducting points on the workbench.
 */
data class JfEvent(
    val regionId: String,
    val token: String,
    val userId: String
)
