package com.braberel.manager.ui.blueberry

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 蓝莓生活 (title and opening extras only). */
class LifeBlueberryListActivity : JumpTargetActivity(R.string.title_blueberry)
