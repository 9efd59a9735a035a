/*
 * Opens the my-orders screen through JumpTargetActivity's open, handing over the status as the
 * "status" extra.
 */
package com.braberel.manager.ui.order.forMainPage

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 我的订单 (title and opening extras only). */
class MyOrderForMainPageActivity : JumpTargetActivity(R.string.title_my_order) {
    companion object {
        /**
         * JvmOverloads also gives Java callers start(context), with status left null.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            open(context, MyOrderForMainPageActivity::class.java, "status" to status)
    }
}
