package com.braberel.manager.ui.checkin

import android.os.Bundle

/** 车辆登记 with plate recognition: the car form, its plate scan started as it opens. */
class CarCheckInEntranceActivity : VisitorMarkActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, so recreating the screen does not open the camera again.
        if (savedInstanceState == null) scanPlate()
    }
}
