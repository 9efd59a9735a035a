package com.braberel.manager.ui.express

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 快递管理 (title and opening extras only). */
class ExpMainActivity : JumpTargetActivity(R.string.title_express) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            open(context, ExpMainActivity::class.java, "status" to status)
    }
}
