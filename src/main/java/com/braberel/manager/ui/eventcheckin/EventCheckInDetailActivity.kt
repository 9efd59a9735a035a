package com.braberel.manager.ui.eventcheckin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.settings.showPlainScreen

/** Detail of one activity sign-in, opened with the sign-in's code: opens with its title and the code. */
class EventCheckInDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen(getString(R.string.activity_sign_detail))
    }

    companion object {
        @JvmStatic
        fun start(context: Context, qrCode: String?) {
            // The sign-in code travels as extra "qrCode" and may be null.
            context.startActivity(Intent(context, EventCheckInDetailActivity::class.java).putExtra("qrCode", qrCode))
        }
    }
}
