package com.braberel.manager.ui.blueberry.service

/** An article: title, picture, type and views, and where it leads (h5Url, skipData: a SkipDataBean as JSON). */
class RuleBean(
    val title: String = "",
    val picUrl: String = "",
    val keywords: String = "",
    val h5Url: String = "",
    val skipData: String = "",
    val type: String = "",
    val viewCount: String = ""
)
