package com.braberel.manager.ui.notification.bean

import java.io.Serializable

/**
 * One notice of the list; the detail request fills noticeContent. isRead is 1 once read.
 * skipData is a JSON text read as SkipDataBean (an empty url means the content is shown in the
 * local template).
 */
class NoticeItemBean(
    var noticeId: String = "",
    var noticeTitle: String = "",
    var noticeContent: String = "",
    var intime: String = "",
    var publisher: String = "",
    var noticeScope: String = "",
    var sendType: String = "",
    var sign: String = "",
    var signStatus: String = "",
    var isRead: Int = 0,
    var skipData: String = ""
) : Serializable
