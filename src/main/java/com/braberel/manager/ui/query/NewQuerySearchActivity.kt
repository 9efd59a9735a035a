package com.braberel.manager.ui.query

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 违停查询 (title and opening extras only). */
class NewQuerySearchActivity : JumpTargetActivity(R.string.title_query)
