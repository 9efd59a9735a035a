package com.braberel.manager.ui.order

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 我的服务订单 (title and opening extras only). */
class MyServiceOrderActivity : JumpTargetActivity(R.string.title_my_service_order)
