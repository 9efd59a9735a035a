package com.braberel.manager.ui.leaderacccount

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 领导账号 (title and opening extras only). */
class LeaderActiveListActivity : JumpTargetActivity(R.string.title_leader_active)
