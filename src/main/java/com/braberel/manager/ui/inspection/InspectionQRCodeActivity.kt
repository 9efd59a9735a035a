package com.braberel.manager.ui.inspection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.Toolbar

/**
 * Plain stand-in for the camera's QR scanner of an inspection place (the camera is a device this machine lacks):
 * the code in front of the camera is the system property "standin.qrcode". A code is read at once and returned
 * as "qrcode"; without one the screen says that no code was found, and back leaves it.
 */
class InspectionQRCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inspection_activity_qrcode)
        Toolbar.create(this).apply {
            setTitle(getString(R.string.inspection_scan_title))
            back()
        }
        // Trimmed, so a property of only spaces counts as no code. Null or empty leaves the screen
        // open with the no-code message.
        val code = System.getProperty("standin.qrcode")?.trim()
        if (!code.isNullOrEmpty()) {
            // The result is set before finish, so the caller's onActivityResult gets RESULT_OK
            // with the code under "qrcode".
            setResult(Activity.RESULT_OK, Intent().putExtra("qrcode", code))
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun startForResult(fragment: Fragment, requestCode: Int) {
            UIHelper.jumpForResult(fragment, Intent(fragment.context, InspectionQRCodeActivity::class.java), requestCode)
        }
    }
}
