package com.braberel.manager.ui.panel

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 智能面板 (title and opening extras only). */
class PanelMainActivity : JumpTargetActivity(R.string.title_panel) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            open(context, PanelMainActivity::class.java, "status" to status)
    }
}
