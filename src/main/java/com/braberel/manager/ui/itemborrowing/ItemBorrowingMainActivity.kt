package com.braberel.manager.ui.itemborrowing

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 物品借用 (title and opening extras only). */
class ItemBorrowingMainActivity : JumpTargetActivity(R.string.title_item_borrowing)
