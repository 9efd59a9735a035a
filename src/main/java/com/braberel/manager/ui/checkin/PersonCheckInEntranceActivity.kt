package com.braberel.manager.ui.checkin

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 访客登记 (title and opening extras only). */
class PersonCheckInEntranceActivity : JumpTargetActivity(R.string.title_visitor_checkin)
