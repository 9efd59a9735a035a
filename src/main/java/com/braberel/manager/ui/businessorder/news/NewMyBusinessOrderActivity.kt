package com.braberel.manager.ui.businessorder.news

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 我的商家订单 (title and opening extras only). */
class NewMyBusinessOrderActivity : JumpTargetActivity(R.string.title_my_business_order) {
    /**
     * The optional status goes in extra "status"; Java callers may leave it out, which passes
     * null.
     */
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            open(context, NewMyBusinessOrderActivity::class.java, "status" to status)
    }
}
