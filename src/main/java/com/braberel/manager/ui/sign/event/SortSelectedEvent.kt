package com.braberel.manager.ui.sign.event

import com.braberel.manager.ui.sign.bean.ActivitySortBean

/** RxBus message of the activity filter: the chosen row and its activity. */
class SortSelectedEvent {
    /**
     * Holds position 0 and a null bean until the sender fills them in.
     */
    var position: Int = 0
    var activitySortBean: ActivitySortBean? = null
}
