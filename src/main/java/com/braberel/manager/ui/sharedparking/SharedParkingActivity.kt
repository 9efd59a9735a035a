package com.braberel.manager.ui.sharedparking

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 共享停车 (title and opening extras only). */
class SharedParkingActivity : JumpTargetActivity(R.string.title_shared_parking)
