package com.braberel.manager.ui.parkapply

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 停车申请 (title and opening extras only). */
class ParkApplyMainActivity : JumpTargetActivity(R.string.title_park_apply)
