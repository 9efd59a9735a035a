package com.braberel.manager.ui.sharedparking

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 共享车位 (title and opening extras only). */
class SharedCarportActivity : JumpTargetActivity(R.string.title_shared_carport)
