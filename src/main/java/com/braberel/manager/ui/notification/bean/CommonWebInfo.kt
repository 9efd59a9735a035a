package com.braberel.manager.ui.notification.bean

/**
 * The fields the notice template shows: publish time, title and the HTML content.
 */
class CommonWebInfo(
    var time: String = "",
    var title: String = "",
    var content: String = ""
)
