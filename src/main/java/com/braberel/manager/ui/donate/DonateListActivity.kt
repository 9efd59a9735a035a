package com.braberel.manager.ui.donate

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 捐赠记录 (title and opening extras only). */
class DonateListActivity : JumpTargetActivity(R.string.title_donate_list)
