package com.braberel.manager.ui.notification.bean

/**
 * Where a notice or an article leads: a web page (url, with the session appended when isJoint is
 * 1), or the local template when url is empty; pageType tells the web page how to show itself.
 */
class SkipDataBean(
    val url: String = "",
    val isJoint: Int = 0,
    val pageType: String = "",
    val extraObject: ExtraObject? = null
) {
    /**
     * Carries the noticeId the target page needs; null when the JSON has no extraObject.
     */
    class ExtraObject(
        val noticeId: String = ""
    )
}
