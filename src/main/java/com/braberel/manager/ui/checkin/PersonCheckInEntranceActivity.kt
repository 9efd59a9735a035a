package com.braberel.manager.ui.checkin

import android.os.Bundle

/** 访客登记 with ID card recognition: the visitor form, its card scan started as it opens. */
class PersonCheckInEntranceActivity : VisitorMarkActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, so recreating the screen does not open the camera again.
        if (savedInstanceState == null) scanIdNum()
    }
}
