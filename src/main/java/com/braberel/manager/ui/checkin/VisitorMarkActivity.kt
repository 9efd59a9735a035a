package com.braberel.manager.ui.checkin

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 人员登记 (title and opening extras only). */
class VisitorMarkActivity : JumpTargetActivity(R.string.title_visitor_mark)
