/*
 * Opens the main-page service order screen through JumpTargetActivity's open, with the given
 * status under the "status" extra.
 */
package com.braberel.manager.ui.order.forMainPage

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 服务订单 (title and opening extras only). */
class ServiceOrderForMainPageActivity : JumpTargetActivity(R.string.title_service_order_main) {
    companion object {
        /**
         * With JvmOverloads, Java may call start(context) alone, and the status is then null.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            open(context, ServiceOrderForMainPageActivity::class.java, "status" to status)
    }
}
