package com.braberel.manager.ui.maintain

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 设备工单 (title and opening extras only). */
class MaintMainActivity : JumpTargetActivity(R.string.title_maint) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            open(context, MaintMainActivity::class.java, "status" to status)
    }
}
