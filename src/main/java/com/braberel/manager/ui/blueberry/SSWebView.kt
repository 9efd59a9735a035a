package com.braberel.manager.ui.blueberry

import com.braberel.manager.ui.user.CommonWebViewActivity

/** An H5 page (extra "h5Url"), titled by extra "pageTitle" or "title". */
class SSWebView : CommonWebViewActivity() {
    override fun pageUrl(): String? = intent.getStringExtra("h5Url")

    /**
     * "pageTitle" wins when both extras are given.
     */
    override fun pageTitle(): String? = intent.getStringExtra("pageTitle") ?: intent.getStringExtra("title")
}
