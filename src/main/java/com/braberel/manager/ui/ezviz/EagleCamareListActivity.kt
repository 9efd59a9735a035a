package com.braberel.manager.ui.ezviz

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 鹰眼视频 (title and opening extras only). */
class EagleCamareListActivity : JumpTargetActivity(R.string.title_ezviz)
