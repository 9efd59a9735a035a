package com.braberel.manager.ui.collection

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 客户催缴 (title and opening extras only). */
class CustomerCollectionActivity : JumpTargetActivity(R.string.title_collection)
