/*
 * Opens the shared plain screen titled 修改密码, with nothing more on it.
 */
package com.braberel.manager.ui.settings

import android.os.Bundle
import com.braberel.manager.app.BaseActivity

/** 修改密码 */
class ChangePswActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen("修改密码")
    }
}
