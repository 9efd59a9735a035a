package com.braberel.manager.ui.scan

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 扫一扫 (title and opening extras only). */
class ScanActivity : JumpTargetActivity(R.string.title_scan)
