package com.braberel.manager.ui.settings.bean

/** One feedback the user gave: its text, when, and the reply (empty until there is one). */
class FeedBackListBean(
        val adviceId: String = "",
        val content: String = "",
        val createTime: String = "",
        val replyContent: String = ""
)
