package com.braberel.manager.ui.settings

import android.os.Bundle
import com.braberel.manager.app.BaseActivity

/** 意见反馈 */
class NewFeedBackActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen("意见反馈")
    }
}
