package com.braberel.manager.ui.decoration

import android.os.Bundle
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.settings.showPlainScreen

/** A decoration worker's pass QR code (extra "PARAMS_PERSON"): opens with its title and extras. */
class DecorationPersonQrCodeActivity : BaseActivity() {
    /**
     * Nothing in this class reads the extras; here the screen only gets its title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen(getString(R.string.decoration_person_qr_title))
    }
}
