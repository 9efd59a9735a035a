package com.braberel.manager.ui.express

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 快递登记 (title and opening extras only). */
class ExpAddActivity : JumpTargetActivity(R.string.title_exp_add)
