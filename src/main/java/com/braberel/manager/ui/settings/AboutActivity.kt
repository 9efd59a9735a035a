/*
 * Opens the shared plain screen titled 关于, with nothing more on it.
 */
package com.braberel.manager.ui.settings

import android.os.Bundle
import com.braberel.manager.app.BaseActivity

/** 关于 */
class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen("关于")
    }
}
