package com.braberel.manager.ui.itemout.news

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 物品放行 (title and opening extras only). */
class ItemOutIndexActivity : JumpTargetActivity(R.string.title_item_out)
