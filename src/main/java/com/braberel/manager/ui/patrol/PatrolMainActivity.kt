package com.braberel.manager.ui.patrol

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 数字巡检 (title and opening extras only). */
class PatrolMainActivity : JumpTargetActivity(R.string.title_patrol) {
    companion object {
        @JvmStatic
        fun startForPlans(context: Context, status: String?) =
            open(context, PatrolMainActivity::class.java, "page" to "plans", "status" to status)

        @JvmStatic
        fun startForTodos(context: Context, status: String?) =
            open(context, PatrolMainActivity::class.java, "page" to "todos", "status" to status)
    }
}
