package com.braberel.manager.ui.devicewarning.bean

/** A device warning with its device, state and how it was handled. */
class DeviceWarningDetail {
    /**
     * Every field may be null; an answer without data yields an instance with all fields unset.
     */
    var warningInfoId: String? = null
    var deviceId: String? = null
    var deviceName: String? = null
    var deviceCode: String? = null
    var deviceCategory: String? = null
    var productName: String? = null
    var installSite: String? = null
    var warningContent: String? = null
    var warningTime: String? = null
    var lastUpdateTime: String? = null
    var dealTime: String? = null
    var warningLevel: String? = null
    var warningStatus: String? = null
    var warningStatusStr: String? = null
    /** "1" to handle, "2" handled */
    var dealStatus: String? = null
    var dealStatusStr: String? = null
    /** the handling remark */
    var sureContent: String? = null
    /**
     * May be null as well as empty.
     */
    var imageUrls: List<String>? = null
}
