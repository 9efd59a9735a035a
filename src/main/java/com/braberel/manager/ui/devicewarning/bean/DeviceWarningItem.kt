package com.braberel.manager.ui.devicewarning.bean

/** One row of the device-warning list. */
class DeviceWarningItem {
    /**
     * Passed to the detail screen as the warning's id.
     */
    var warningInfoId: String? = null
    var deviceName: String? = null
    var deviceCategory: String? = null
    var installSite: String? = null
    var warningContent: String? = null
    var warningTime: String? = null
    /** see [DeviceWarningLevel] */
    var warningLevel: String? = null
    /** see [DeviceWarningDealStatus] */
    var dealStatus: String? = null
    var dealStatusStr: String? = null
}
