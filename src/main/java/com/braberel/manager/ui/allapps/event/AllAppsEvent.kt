package com.braberel.manager.ui.allapps.event

/**
 * All-apps page event on RxBus: 0 a group title was chosen (position), 1 the pinned apps changed,
 * 2 the recently used apps changed.
 */
class AllAppsEvent {
    /**
     * A new event is type 0 with position 0 until set.
     */
    var eventType: Int = 0
    var position: Int = 0
}
