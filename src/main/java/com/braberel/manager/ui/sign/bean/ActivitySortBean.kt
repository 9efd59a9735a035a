package com.braberel.manager.ui.sign.bean

/** An activity the sign-in list can be filtered by; an empty activityId stands for all of them. */
class ActivitySortBean {
    /**
     * Both fields default to "", so a row that lacks them acts as the "all" filter with a blank
     * name.
     */
    var activityId: String = ""
    var activityName: String = ""
}
