package com.braberel.manager.ui.parameter.facilities

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 设施设备 (title and opening extras only). */
class FacilitiesEquipmentActivity : JumpTargetActivity(R.string.title_facilities)
