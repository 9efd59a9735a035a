package com.braberel.manager.ui.pickup

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 代收取件 (title and opening extras only). */
class PickupMainActivity : JumpTargetActivity(R.string.title_pickup)
