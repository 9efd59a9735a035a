package com.braberel.manager.ui.checkin

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 车辆登记 (title and opening extras only). */
class CarCheckInEntranceActivity : JumpTargetActivity(R.string.title_car_checkin)
