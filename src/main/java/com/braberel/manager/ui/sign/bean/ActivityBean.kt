package com.braberel.manager.ui.sign.bean

/** One sign-in at an activity: who signed in, when, and the code of the sign-in. */
class ActivityBean {
    /**
     * Every field is nullable; the list adapter shows a null field as empty text.
     */
    var signId: String? = null
    var activityId: String? = null
    var activityName: String? = null
    var userName: String? = null
    var userMobile: String? = null
    var roomAddress: String? = null
    var signTime: String? = null
    var qrCode: String? = null
}
