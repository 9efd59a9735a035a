package com.braberel.manager.ui.playonline

import com.braberel.manager.ui.user.CommonWebViewActivity

/** An activity's H5 page (extra "h5Url"), titled by extra "title". */
class ActiveH5Activity : CommonWebViewActivity() {
    /**
     * This is null when the "h5Url" extra is absent.
     */
    override fun pageUrl(): String? = intent.getStringExtra("h5Url")
}
