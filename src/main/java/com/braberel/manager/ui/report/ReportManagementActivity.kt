package com.braberel.manager.ui.report

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 报事管理 (title and opening extras only). */
class ReportManagementActivity : JumpTargetActivity(R.string.title_report)
