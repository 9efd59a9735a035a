/*
 * Shows the switch-account screen as a plain screen with that title; nothing else happens here.
 */
package com.braberel.manager.ui.account

import android.os.Bundle
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.settings.showPlainScreen

/** 切换账号 */
class SwitchAccountActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen("切换账号")
    }
}
