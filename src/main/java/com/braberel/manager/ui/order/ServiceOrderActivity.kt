package com.braberel.manager.ui.order

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 服务订单 (title and opening extras only). */
class ServiceOrderActivity : JumpTargetActivity(R.string.title_service_order)
