package com.braberel.manager.ui.scan.event

/** Posted on the EventBus when a points QR code was scanned: the region, the user and the user's token. */
data class JfEvent(val regionId: String, val token: String, val userId: String)
