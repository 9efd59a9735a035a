package com.braberel.manager.ui.user

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 业主信息 (title and opening extras only). */
class OwnerMainActivity : JumpTargetActivity(R.string.title_owner_main)
