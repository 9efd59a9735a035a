package com.braberel.manager.ui.patrol.events

/** A patrol task's state changed (saved for later, or submitted), told through RxBus. */
class DevicePatrolTaskStatusChangedEvent(val patrolSerialNum: String?, val patrolID: String?, val status: Int, val time: String?)
