package com.braberel.manager.ui.businessorder.news

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 商家订单 (title and opening extras only). */
class NewBusinessOrderMainActivity : JumpTargetActivity(R.string.title_business_order) {
    companion object {
        /**
         * The optional status goes in extra "status"; Java callers may leave it out, which passes
         * null.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            open(context, NewBusinessOrderMainActivity::class.java, "status" to status)
    }
}
