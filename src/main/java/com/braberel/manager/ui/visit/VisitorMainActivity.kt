package com.braberel.manager.ui.visit

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 访客管理 (title and opening extras only). */
class VisitorMainActivity : JumpTargetActivity(R.string.title_visitor_main)
