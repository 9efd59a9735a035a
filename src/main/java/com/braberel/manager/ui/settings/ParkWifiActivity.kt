/*
 * Shows the park WiFi screen in its plain form: title, back button and any opening extras.
 */
package com.braberel.manager.ui.settings

import android.os.Bundle
import com.braberel.manager.app.BaseActivity

/** 园区WiFi */
class ParkWifiActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen("园区WiFi")
    }
}
