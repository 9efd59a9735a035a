package com.braberel.manager.ui.ble

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 蓝牙开门 (title and opening extras only). */
class BleDoorOpenActivity : JumpTargetActivity(R.string.title_ble_door)
